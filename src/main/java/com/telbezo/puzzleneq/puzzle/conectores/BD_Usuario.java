/*
 * Session state for the whole app, kept on the Application object so any activity or service
 * reaches it by casting getApplicationContext(). Every value is a String held only in memory.
 * splash copies the server's sign-in reply into it field by field, and the lobbies and
 * UserStatusService read it back, so the fields must be filled before a lobby opens.
 */
package com.telbezo.puzzleneq.puzzle.conectores;

import android.app.Application;

/**
 * The app's Application: holds the signed-in user's data and the unfinished game, all as text.
 * The start screen fills every field; the lobbies and game screens read them and update saldo,
 * numero_cuenta and the conteo_* counters.
 */
public class BD_Usuario extends Application {

    private String correo;
    private String nombre;
    private String img;
    /**
     * Sent with correo on server requests such as UserStatusService's; the lobby tests set an
     * unknown value here and expect every wallet action to show a token error.
     */
    private String token;
    private String nivel;
    /**
     * Balance as plain digits, e.g. "50000"; after a 20000 withdrawal the lobby tests expect
     * exactly "30000" here.
     */
    private String saldo;
    private String numero_cuenta;
    /**
     * The three conteo_* counters are shown in the profile against 100, 200 and 300, with progress
     * as a percentage of that goal: counts of 25, 50 and 150 give 25, 25 and 50.
     */
    private String conteo_100;
    private String conteo_200;
    private String conteo_300;
    /**
     * estado_partida through filtro come from the sign-in reply and describe the unfinished game;
     * nothing in this class checks or converts them.
     */
    private String estado_partida;
    private String puzzle;
    private String id_tablero;
    private String precio;
    private String filtro;
    private String tipo;
    /**
     * Not part of the sign-in reply: splash sets it to "puzzle", "serpientes" or "parchis" when a
     * game is tapped, and UserStatusService picks its server from it.
     */
    private String tipoDeJuego;

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getNumero_cuenta() {
        return numero_cuenta;
    }

    public void setNumero_cuenta(String numero_cuenta) {
        this.numero_cuenta = numero_cuenta;
    }

    public String getConteo_100() {
        return conteo_100;
    }

    public void setConteo_100(String conteo_100) {
        this.conteo_100 = conteo_100;
    }

    public String getConteo_200() {
        return conteo_200;
    }

    public void setConteo_200(String conteo_200) {
        this.conteo_200 = conteo_200;
    }

    public String getConteo_300() {
        return conteo_300;
    }

    public void setConteo_300(String conteo_300) {
        this.conteo_300 = conteo_300;
    }

    public String getEstado_partida() {
        return estado_partida;
    }

    public void setEstado_partida(String estado_partida) {
        this.estado_partida = estado_partida;
    }

    public String getPuzzle() {
        return puzzle;
    }

    public void setPuzzle(String puzzle) {
        this.puzzle = puzzle;
    }

    public String getId_tablero() {
        return id_tablero;
    }

    public void setId_tablero(String id_tablero) {
        this.id_tablero = id_tablero;
    }

    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public String getFiltro() {
        return filtro;
    }

    public void setFiltro(String filtro) {
        this.filtro = filtro;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTipoDeJuego() {
        return tipoDeJuego;
    }

    public void setTipoDeJuego(String tipoDeJuego) {
        this.tipoDeJuego = tipoDeJuego;
    }
}
