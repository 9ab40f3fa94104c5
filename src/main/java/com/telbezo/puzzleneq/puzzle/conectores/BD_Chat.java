/*
 * Holds one chat message as three strings: the sender's name, an image value for that user, and
 * the message text, all set by the constructor and replaceable through setters.
 */
package com.telbezo.puzzleneq.puzzle.conectores;

public class BD_Chat {

    /**
     * No field is checked, so null or empty strings are stored and returned exactly as given.
     */
    private String nombreUser,imgUser,mensaje;

    public BD_Chat(String nombreUser, String imgUser, String mensaje) {
        this.nombreUser = nombreUser;
        this.imgUser = imgUser;
        this.mensaje = mensaje;
    }

    public String getNombreUser() {
        return nombreUser;
    }

    public void setNombreUser(String nombreUser) {
        this.nombreUser = nombreUser;
    }

    public String getImgUser() {
        return imgUser;
    }

    public void setImgUser(String imgUser) {
        this.imgUser = imgUser;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
