package com.telbezo.puzzleneq.puzzle.conectores;

/**
 * Holds one transaction of the user, as the server's transacciones.php lists it: value, type
 * (e.g. "Retiro"), date, state (e.g. "Pendiente", "Recargado") and account, all as text.
 */
public class BD_Transacciones {

    private String valor,tipo,fecha,estado,cuenta;

    public BD_Transacciones(String valor, String tipo, String fecha, String estado, String cuenta) {
        this.valor = valor;
        this.tipo = tipo;
        this.fecha = fecha;
        this.estado = estado;
        this.cuenta = cuenta;
    }

    public String getValor() {
        return valor;
    }

    public String getTipo() {
        return tipo;
    }

    public String getFecha() {
        return fecha;
    }

    public String getEstado() {
        return estado;
    }

    public String getCuenta() {
        return cuenta;
    }
}
