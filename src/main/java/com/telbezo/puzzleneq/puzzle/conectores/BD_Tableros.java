/*
 * Holds one board configuration as seven strings: level, puzzle, bonus, bonus game count, price,
 * type and game. The constructor fills every field, and each field has a getter and setter with no
 * checking or conversion.
 */
package com.telbezo.puzzleneq.puzzle.conectores;

public class BD_Tableros {


    /**
     * Argument order matters because all seven are strings: swapping precio and tipo, for example,
     * still compiles but stores each value in the wrong field.
     */
    public BD_Tableros(String nivel, String puzzle, String bonificacion, String partidas_bonificacion, String precio, String tipo, String juego) {
        this.nivel = nivel;
        this.puzzle = puzzle;
        this.bonificacion = bonificacion;
        this.partidas_bonificacion = partidas_bonificacion;
        this.precio = precio;
        this.tipo = tipo;
        this.juego = juego;
    }

    public String getJuego() {
        return juego;
    }

    public void setJuego(String juego) {
        this.juego = juego;
    }

    /**
     * Declared after the constructor, which Java allows; values such as precio or
     * partidas_bonificacion are kept as text and must be parsed by callers.
     */
    private String nivel,puzzle,bonificacion,partidas_bonificacion,precio,tipo,juego;

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getPuzzle() {
        return puzzle;
    }

    public void setPuzzle(String puzzle) {
        this.puzzle = puzzle;
    }

    public String getBonificacion() {
        return bonificacion;
    }

    public void setBonificacion(String bonificacion) {
        this.bonificacion = bonificacion;
    }

    public String getPartidas_bonificacion() {
        return partidas_bonificacion;
    }

    public void setPartidas_bonificacion(String partidas_bonificacion) {
        this.partidas_bonificacion = partidas_bonificacion;
    }

    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }
}
