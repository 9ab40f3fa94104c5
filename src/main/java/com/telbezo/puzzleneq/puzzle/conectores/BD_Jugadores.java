package com.telbezo.puzzleneq.puzzle.conectores;

/**
 * Holds one player of a game, as the server's buscarJugadoresPartida.php lists it. estadoPartida
 * and tiempoRestante are kept but no caller reads them back.
 */
public class BD_Jugadores {

    private String foto,nombre,nivel,correo,estadoPartida,tiempoRestante;

    public BD_Jugadores(String foto, String nombre, String nivel, String correo, String estadoPartida, String tiempoRestante) {
        this.foto = foto;
        this.nombre = nombre;
        this.nivel = nivel;
        this.correo = correo;
        this.estadoPartida = estadoPartida;
        this.tiempoRestante = tiempoRestante;
    }

    public String getFoto() {
        return foto;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNivel() {
        return nivel;
    }

    public String getCorreo() {
        return correo;
    }
}
