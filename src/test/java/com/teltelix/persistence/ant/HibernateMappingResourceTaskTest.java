/*
 * Runs HibernateMappingResourceTask over a temporary folder that holds two hbm.xml files, one in a
 * subfolder, and one other file. The named property must end up with one mapping element per
 * hbm.xml file, separated by newlines, each holding the path relative to basedir with the platform
 * separator.
 */
package com.teltelix.persistence.ant;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HibernateMappingResourceTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesOneMappingLinePerFile() throws Exception {
        folder.newFile("A.hbm.xml");
        folder.newFolder("sub");
        folder.newFile("sub/B.hbm.xml");
        folder.newFile("notes.txt");

        Project project = new Project();
        project.init();
        HibernateMappingResourceTask task = new HibernateMappingResourceTask();
        task.setProject(project);
        task.setProperty("hbm.xml.resources");
        task.setBasedir(folder.getRoot().getPath());
        task.execute();

        // Compared as sets, so the order of the lines is not checked; the text file must not
        // produce a line.
        assertEquals(new HashSet<String>(Arrays.asList(
                "<mapping resource=\"A.hbm.xml\"/>",
                "<mapping resource=\"sub" + File.separator + "B.hbm.xml\"/>")),
            new HashSet<String>(Arrays.asList(project.getProperty("hbm.xml.resources").split("\n"))));
    }
}
