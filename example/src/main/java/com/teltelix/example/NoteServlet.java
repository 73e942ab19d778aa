/*
 * Serves notes over HTTP through a mapper factory whose configuration maps Note to NoteMapper and
 * any other class to null. Each handler gets the Note mapper from that factory, runs one create,
 * load or delete, and writes the outcome as plain text through answer. Every PersistenceException
 * is rethrown as a ServletException, so a persistence failure ends the request with an error
 * instead of a normal reply.
 */
package com.teltelix.example;

import com.teltelix.persistence.exception.PersistenceException;
import com.teltelix.persistence.mapper.PersistenceMapper;
import com.teltelix.persistence.mapper.PersistenceMapperConfiguration;
import com.teltelix.persistence.mapper.PersistenceMapperFactory;
import com.teltelix.persistence.mapper.TransactionContextPersistenceMapperFactory;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Creates (POST text=...), reads (GET ?id=N) and deletes (DELETE ?id=N) notes. The transaction
 * is opened, committed or rolled back by the TransactionFilter around each request.
 */
public class NoteServlet extends HttpServlet {

    private final PersistenceMapperFactory mappers = new TransactionContextPersistenceMapperFactory(
        new PersistenceMapperConfiguration() {
            // The raw cast is needed because NoteMapper.class is a Class<NoteMapper>, which cannot
            // be turned directly into a Class<PersistenceMapper<T>> for a generic T.
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public <T> Class<PersistenceMapper<T>> getMapperForClass(Class<T> clazz) {
                return clazz == Note.class ? (Class) NoteMapper.class : null;
            }
        });

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The id is left unset; the printed value is whatever create returns, for example the id
        // assigned to the new note.
        Note note = new Note();
        note.setText(request.getParameter("text"));
        try {
            // A missing text parameter reaches the note as null.
            answer(response, mappers.getMapper(Note.class).create(note));
        } catch (PersistenceException e) {
            throw new ServletException(e);
        }
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            // If the stored text is null, println prints the word null.
            answer(response, load(request).getText());
        } catch (PersistenceException e) {
            throw new ServletException(e);
        }
    }

    @Override
    protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            // The note is loaded first so that delete receives a mapped object, not just an id.
            mappers.getMapper(Note.class).delete(load(request));
            answer(response, "deleted");
        } catch (PersistenceException e) {
            throw new ServletException(e);
        }
    }

    private Note load(HttpServletRequest request) throws PersistenceException {
        // A missing or non-numeric id makes Long.valueOf throw NumberFormatException, which is not
        // a PersistenceException and so is not wrapped.
        return mappers.getMapper(Note.class).load(Long.valueOf(request.getParameter("id")));
    }

    private void answer(HttpServletResponse response, Object value) throws IOException {
        // The content type is set before getWriter so that the writer uses UTF-8.
        response.setContentType("text/plain;charset=UTF-8");
        response.getWriter().println(value);
    }
}
