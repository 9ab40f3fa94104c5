/*
 * Holds the data for one game entry as text, namely an id, an image value, a name, a value and a
 * time, plus an Android CountDownTimer that callers attach afterwards. The class extends
 * Application but is created through its five-argument constructor and used as a data holder.
 */
package com.telbezo.puzzleneq.puzzle.conectores;

import android.app.Application;
import android.os.CountDownTimer;

public class BD_Partidas extends Application {

    private String idPartida;
    private String imgPartida;
    private String nombrePartida;
    private String valorPartida;
    private String tiempoPartida;
    /**
     * Not set by the constructor, so it stays null until setCountDownTimer is called, and
     * getCountDownTimer returns whatever was last stored, null included.
     */
    private CountDownTimer countDownTimer;

    /**
     * Each argument is stored as given; valorPartida and tiempoPartida stay strings, so any
     * numeric use needs parsing by the caller.
     */
    public BD_Partidas(String idPartida, String imgPartida, String nombrePartida, String valorPartida, String tiempoPartida) {
        this.idPartida = idPartida;
        this.imgPartida = imgPartida;
        this.nombrePartida = nombrePartida;
        this.valorPartida = valorPartida;
        this.tiempoPartida = tiempoPartida;
    }


    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    /**
     * Only stores the reference; it neither starts nor cancels the timer, so a previously stored
     * timer keeps running unless the caller cancels it.
     */
    public void setCountDownTimer(CountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }




    public String getIdPartida() {
        return idPartida;
    }

    public void setIdPartida(String idPartida) {
        this.idPartida = idPartida;
    }

    public String getImgPartida() {
        return imgPartida;
    }

    public void setImgPartida(String imgPartida) {
        this.imgPartida = imgPartida;
    }

    public String getNombrePartida() {
        return nombrePartida;
    }

    public void setNombrePartida(String nombrePartida) {
        this.nombrePartida = nombrePartida;
    }

    public String getValorPartida() {
        return valorPartida;
    }

    public void setValorPartida(String valorPartida) {
        this.valorPartida = valorPartida;
    }

    public String getTiempoPartida() {
        return tiempoPartida;
    }

    public void setTiempoPartida(String tiempoPartida) {
        this.tiempoPartida = tiempoPartida;
    }
}
