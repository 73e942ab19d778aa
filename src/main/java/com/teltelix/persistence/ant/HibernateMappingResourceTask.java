package com.teltelix.persistence.ant;

import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;

/**
 * Creates an Ant property containing a mapping resource element for each
 * <i>*.hbm.xml</i> file found. Suitable for use in <i>hibernate.cfg.xml</i>.
 * 
 * <p>
 * Usage: in a target, use the hibernateResource Ant task. Set the property
 * with the property attribute and the base directory with the basedir attribute.
 * <p>
 * <b>Example:</b>
 * <pre>
 *   &lt;target name="hibernate-xml-resource"&gt;&lt;!--adds resources to hibernate.cfg.xml--&gt;
 *     &lt;taskdef name="hibernateResource"
 *         classname="com.teltelix.persistence.ant.HibernateMappingResourceTask"
 *         classpath="persistenceutilities.jar"&gt;&lt;/taskdef&gt;
 *     &lt;hibernateResource property="hbm.xml.resources" basedir="${src}"/&gt;
 *     &lt;copy file="${src}/hibernate.cfg.xml.template"
 *               tofile="${build}${file.separator}hibernate.cfg.xml"&gt;
 *       &lt;filterset&gt;&lt;filter token="HIBERNATE_RESOURCES" value="${hbm.xml.resources}"/&gt;&lt;/filterset&gt;
 *     &lt;/copy&gt;
 *   &lt;/target&gt;
 * </pre>
 */
public class HibernateMappingResourceTask extends Task {
    
    private String property;
    private String basedir;
    
    /**
     * Sets the name of the Ant property that will be created and hold the value.
     * 
     * @param property     property name
     */
    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * Sets the base directory to scan for *.hbm.xml-files.
     * 
     * @param basedir     base directory
     */
    public void setBasedir(String basedir) {
        this.basedir = basedir;
    }
    
    @Override
    public void execute() {
        super.execute();
        
        DirectoryScanner dirScanner = new DirectoryScanner();
        
        dirScanner.setBasedir(basedir);
        
        // The pattern matches mapping files in basedir and in every subdirectory below it.
        dirScanner.setIncludes
        (
            new String[] 
            {
               "**/*.hbm.xml"
            }
        );
        
        dirScanner.scan();
        
        // The names are relative to basedir, so they work as classpath resources when basedir is a
        // source root.
        String[] filenames = dirScanner.getIncludedFiles();
                
        StringBuffer mappingElements = new StringBuffer();
        
        // Each file gives one line: "com/x/A.hbm.xml" becomes <mapping
        // resource="com/x/A.hbm.xml"/>. If no file matches, the property is set to an empty
        // string.
        for (int i = 0; i < filenames.length; i++) {
            mappingElements.append("<mapping resource=\"");
            mappingElements.append(filenames[i]);
            mappingElements.append("\"/>\n");
        }
        
        // The property and basedir attributes are used exactly as set. Neither one is checked for
        // null here.
        getProject().setProperty(property, mappingElements.toString());
    }   
}
