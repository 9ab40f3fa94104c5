/*
 * Sends one POST to estadoUsuario.php per start command, carrying the user's correo, token and the
 * online flag from the intent, to the server chosen by BD_Usuario's tipoDeJuego. Whatever the
 * outcome, that start is stopped once Volley answers.
 */
package com.telbezo.puzzleneq.puzzle.servicios;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;

import java.util.HashMap;
import java.util.Map;

/**
 * Started by the lobbies with the "isOnline" extra: sends the user's online flag to the server of
 * the current game (by tipoDeJuego) and stops itself once the server has answered.
 */
public class UserStatusService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the extra reports the user as offline.
        boolean isOnline = intent.getBooleanExtra("isOnline", false);
        BD_Usuario bdUsuario = (BD_Usuario) getApplicationContext();

        String dominio = getString(R.string.dominio);
        // Calling equals on the literal keeps a null tipoDeJuego from throwing; null, "puzzle" or
        // any other value keeps the default domain.
        if ("serpientes".equals(bdUsuario.getTipoDeJuego())) {
            dominio = getString(R.string.dominio_serpientes);
        } else if ("parchis".equals(bdUsuario.getTipoDeJuego())) {
            dominio = getString(R.string.dominio_parchis);
        }

        StringRequest request = new StringRequest(Request.Method.POST, dominio + "estadoUsuario.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // stopSelf(startId) stops the service only if no later start has arrived,
                        // so overlapping reports each finish without cutting off a newer one.
                        stopSelf(startId);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors stop the start the same way; the flag is not retried.
                        stopSelf(startId);
                    }
                }){
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("correo", bdUsuario.getCorreo());
                params.put("token", bdUsuario.getToken());
                params.put("isOnline", isOnline ? "true" : "false");
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(request);
        // If the process is killed, the service is not restarted and an unsent flag is lost.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
