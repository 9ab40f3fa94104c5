/*
 * Lists open game rooms and lets the user join one through a server request. Each row shows the
 * room's time, name, value and a game picture, and its join button plays a click sound and calls
 * buscarSala, which posts the user's data and the room id to that game's server. The
 * comma-separated reply updates the stored balance and then shows a message, opens the recharge
 * dialog, or starts the matching play screen. One MediaPlayer field is shared by every sound, and
 * one flag blocks new join requests until the pending one answers.
 */
package com.telbezo.puzzleneq.puzzle.adaptadores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.parchis.parchisplay;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Partidas;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;
import com.telbezo.puzzleneq.puzzle.play3x3;
import com.telbezo.puzzleneq.puzzle.play4x4;
import com.telbezo.puzzleneq.puzzle.play5x5;
import com.telbezo.puzzleneq.puzzle.servicios.VolleySingleton;
import com.telbezo.puzzleneq.serpientes.playserpientes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Adaptador_partidas extends RecyclerView.Adapter<Adaptador_partidas.PeliculasViewHolder> {

    /**
     * Holds the sound now playing. Each new sound releases the previous player before creating its
     * own, and a finished player sets the field back to null.
     */
    private MediaPlayer mediaPlayer;
    private Context mCtx;
    private List<BD_Partidas> partidas;
    BD_Usuario bdUsuario;
    /**
     * Shared by all rows rather than kept per row: while one join request waits for an answer,
     * taps on every row are ignored. Both the response and the error listener set it back to true.
     */
    private boolean presionoBtn = true;

    /**
     * Set by buscarSala from the game name before each request is built.
     */
    String urlbuscarPartida;


    public Adaptador_partidas(Context mCtx, List<BD_Partidas> partidas) {
        this.mCtx = mCtx;
        this.partidas = partidas;
        // The cast throws unless the app's Application class is BD_Usuario; that object supplies
        // the user's data and receives the new balance.
        this.bdUsuario = (BD_Usuario) mCtx.getApplicationContext();
    }




    @Override
    public PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partida, parent, false);
        return new PeliculasViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PeliculasViewHolder holder, int position) {
        BD_Partidas bd_partidas = partidas.get(position);

        holder.tiempoPartida.setText(bd_partidas.getTiempoPartida());
        holder.nombreJuego.setText(bd_partidas.getNombrePartida());
        holder.valorJuego.setText(bd_partidas.getValorPartida());


        // Only puzzle and serpientes set a picture; other names, parchis among them, leave
        // whatever image the view already had.
        if(bd_partidas.getNombrePartida().equals("puzzle")){
            holder.imgJuego.setImageResource(R.drawable.juegopuzzle);
        }else if(bd_partidas.getNombrePartida().equals("serpientes")){
            holder.imgJuego.setImageResource(R.drawable.serpientes);

        }


        // A new listener is attached at each bind and holds this position's entry, so a reused
        // holder joins the room it currently shows.
        holder.btnUnirme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Evita enviar varias solicitudes mientras una está en curso
                if(presionoBtn ==true){

                    // Cleared before the request is queued, so a second tap is ignored even before
                    // any reply arrives.
                    presionoBtn = false;

                    sonido();
                    buscarSala(bd_partidas.getIdPartida() , bd_partidas.getNombrePartida());

                }

            }
        });

    }






    @Override
    public int getItemCount() {
        return partidas.size();
    }

    /**
     * Looks up the row's views once per holder, so binding only sets their contents.
     */
    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        ImageView imgJuego;
        TextView nombreJuego;
        TextView valorJuego;
        CardView btnUnirme;
        TextView tiempoPartida;
        LinearLayout layoutJugadores;



        public PeliculasViewHolder(View itemView) {
            super(itemView);

            imgJuego= itemView.findViewById(R.id.imgJuego);
            nombreJuego= itemView.findViewById(R.id.nombreJuego);
            valorJuego= itemView.findViewById(R.id.valorJuego);
            btnUnirme= itemView.findViewById(R.id.btnUnirme);
            tiempoPartida= itemView.findViewById(R.id.tiempoPartida);
            layoutJugadores = itemView.findViewById(R.id.layoutJugadores);

        }
    }



    /**
     * Picks the server for the game, posts the join request and handles the reply asynchronously.
     * codigo is the room id, sent as id_tablero.
     */
    private void buscarSala(String codigo,String Juego) {



        // Puzzle, serpientes and parchis each use their own domain resource with the same script
        // name.
        if(Juego.equals("puzzle")){
            urlbuscarPartida = mCtx.getString(R.string.dominio) + "buscar_partida_tableros.php";
        }else if(Juego.equals("serpientes")){
            urlbuscarPartida = mCtx.getString(R.string.dominio_serpientes) + "buscar_partida_tableros.php";
        }else if(Juego.equals("parchis")){
            urlbuscarPartida = mCtx.getString(R.string.dominio_parchis) + "buscar_partida_tableros.php";
        }



        StringRequest solicitud = new StringRequest(Request.Method.POST, urlbuscarPartida, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // Re-enabled first, so any outcome below, including a short reply that is dropped,
                // lets the user tap again.
                presionoBtn = true;

                    // UTILIZAMOS UN SPLIT PARA SEPARAR TODOS LOS DATOS, RECIBIENDOLOS ASI EN LA VISTA.


                    String[] parts = response.split(",");

                    // The reply must carry at least six comma-separated fields in this order:
                    // board id, filter, balance, price, board, level. Any other reply (an error
                    // text) is dropped, as a failed request is.
                    if (parts.length < 6) return;
                    // For example, the reply "45,listo,12000,2000,4x4,3" gives id 45, filter
                    // listo, balance 12000, price 2000, board 4x4 and level 3. Since listo is not
                    // one of the special filters, a puzzle room opens play4x4.
                    String idPartida = parts[0].trim();
                    String filtroPartida = parts[1].trim();
                    String SaldoDisponible = parts[2].trim();
                    String Precio = parts[3].trim();
                    String Puzzle = parts[4].trim();
                    String Nivel = parts[5].trim();

                    // The balance is stored before the filter is checked, so it updates even when
                    // the reply asks for a recharge or reports an error.
                    bdUsuario.setSaldo(SaldoDisponible);

                    // Only these three filter values stop the join; any other value is passed on
                    // to the play screen as the filtro extra.
                    if (filtroPartida.equals("recargar")) {

                        ToasRecargar();


                    }else if (filtroPartida.equals("erroToken")){

                        mostrarToast("Error de Token, por favor cierre la sesión y inicie sesión de nuevo");

                    }else if (filtroPartida.equals("NoExiste")){

                        mostrarToast("partida no disponible, intenta de nuevo");

                    }else {
                        if(Juego.equals("puzzle")){

                            // Boards are matched by substring in the order 4x4, 3x3, 5x5; a puzzle
                            // board containing none of them opens no screen.
                            if (Puzzle.contains("4x4")) {
                                // Every play screen receives the same six extras, with tipo fixed
                                // to Privada.
                                Intent intent = new Intent(mCtx, play4x4.class);
                                intent.putExtra("id_tablero", idPartida);
                                intent.putExtra("Precio", Precio);
                                intent.putExtra("Puzzle", Puzzle);
                                intent.putExtra("Nivel", Nivel);
                                intent.putExtra("filtro", filtroPartida);
                                intent.putExtra("tipo", "Privada");
                                // The transition call after this casts mCtx to Activity, so the
                                // adapter must be built with an Activity context.
                                mCtx.startActivity(intent);
                                ((Activity)mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else if (Puzzle.contains("3x3")) {

                                Intent intent = new Intent(mCtx, play3x3.class);
                                intent.putExtra("id_tablero", idPartida);
                                intent.putExtra("Precio", Precio);
                                intent.putExtra("Puzzle", Puzzle);
                                intent.putExtra("Nivel", Nivel);
                                intent.putExtra("filtro", filtroPartida);
                                intent.putExtra("tipo", "Privada");
                                mCtx.startActivity(intent);
                                ((Activity)mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                            } else if (Puzzle.contains("5x5")) {

                                Intent intent = new Intent(mCtx, play5x5.class);
                                intent.putExtra("id_tablero", idPartida);
                                intent.putExtra("Precio", Precio);
                                intent.putExtra("Puzzle", Puzzle);
                                intent.putExtra("Nivel", Nivel);
                                intent.putExtra("filtro", filtroPartida);
                                intent.putExtra("tipo", "Privada");
                                mCtx.startActivity(intent);
                                ((Activity)mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }

                        }else if(Juego.equals("serpientes") || Juego.equals("parchis")){

                            // Snake and parchis games skip the board check and always open their
                            // screen with the same extras.
                            Intent intent = new Intent(mCtx, Juego.equals("parchis") ? parchisplay.class : playserpientes.class);
                            intent.putExtra("id_tablero", idPartida);
                            intent.putExtra("Precio", Precio);
                            intent.putExtra("Puzzle", Puzzle);
                            intent.putExtra("Nivel", Nivel);
                            intent.putExtra("filtro", filtroPartida);
                            intent.putExtra("tipo", "Privada");
                            mCtx.startActivity(intent);
                            ((Activity)mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        }

                    }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only re-enables joining; no message is shown.
                presionoBtn = true;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these values when it sends the request, so the user fields are
                // taken from BD_Usuario at that moment.
                Map<String, String> parametros = new HashMap<>();
                parametros.put("correo", bdUsuario.getCorreo());
                parametros.put("nombre", bdUsuario.getNombre());
                parametros.put("img", bdUsuario.getImg());
                parametros.put("token", bdUsuario.getToken());
                parametros.put("nivel", bdUsuario.getNivel());
                parametros.put("id_tablero", codigo);


                return parametros;
            }

        };
        // Queued on the shared request queue. The method returns at once, and the reply arrives
        // through the listeners above.
        VolleySingleton.getInstance(mCtx).addToRequestQueue(solicitud);

    }
    /**
     * Shows a full-screen, non-cancelable recharge dialog and plays the losing sound. Its recharge
     * button checks the amount and a ten-character phone number, then posts them with the user's
     * token. The close button is the only way to dismiss the dialog.
     */
    private void ToasRecargar() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx, R.style.FullScreenDialog);
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View dialogView = inflater.inflate(R.layout.modal_recargar, null);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();


        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sonido();

                alertDialog.dismiss();
            }
        });
        CardView btnRecargarNequi = dialogView.findViewById(R.id.btnRecargarNequi);
        btnRecargarNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sonido();
                // The fields are read at each tap, so the request carries the values typed at that
                // moment.
                EditText  txtValorDepositar =  dialogView.findViewById(R.id.txtValorDepositar);
                EditText txtNumeroNequiCobro =  dialogView.findViewById(R.id.txtNumeroNequiCobro);

                String valorRecarga = txtValorDepositar.getText().toString();
                String numeroNequi  = txtNumeroNequiCobro.getText().toString();



                TextView txterror =  dialogView.findViewById(R.id.txterror);

                // The check counts characters, not digits: "3001234567" passes, and so does any
                // other ten-character text. An empty amount fails whatever the number is.
                if (!valorRecarga.isEmpty() && numeroNequi.length() == 10) {

                    String urlnequi;

                    // Any game type other than puzzle, parchis included, posts to the serpientes
                    // domain.
                    if(bdUsuario.getTipoDeJuego().equals("puzzle")){
                        urlnequi = mCtx.getString(R.string.dominio) + "recargarNequi.php";
                    }else {
                        urlnequi = mCtx.getString(R.string.dominio_serpientes) + "recargarNequi.php";

                    }

                    StringRequest solicitud = new StringRequest(Request.Method.POST, urlnequi, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Only the exact text errorToken counts as a token error here; every
                            // other reply is treated as a recharge waiting for approval in the
                            // payment app.
                            if (response.equals("errorToken")) {

                                mostrarToast("Error de Token, deslogueate e intenta de nuevo");

                            } else {

                                // The button is hidden during the wait, so it cannot be pressed
                                // again until the delayed reset below.
                                btnRecargarNequi.setVisibility(View.GONE);
                                ProgressBar progresbarRespuesta = dialogView.findViewById(R.id.progresbarRespuesta);
                                progresbarRespuesta.setVisibility(View.VISIBLE);

                                // After 3000 ms the dialog is reset: the button comes back, the
                                // spinner hides, both fields are cleared and an instruction
                                // appears in txterror. The no-argument Handler binds to the looper
                                // of the thread running this listener.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        mostrarToast("Debes aprobar la recargar en NEQUI");
                                        txterror.setText("Ingresa a la aplicación de NEQUI y aprueba la transacción desde la opción de notificaciones, una vez aprobada reinicia la aplicación para que se cargue el nuevo saldo");
                                        btnRecargarNequi.setVisibility(View.VISIBLE);
                                        progresbarRespuesta.setVisibility(View.GONE);
                                        txtValorDepositar.setText("");
                                        txtNumeroNequiCobro.setText("");

                                    }
                                }, 3000);



                            }
                        }
                    }, new Response.ErrorListener() {
                        // Network failures leave the dialog unchanged and show nothing.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> parametros = new HashMap<>();
                            parametros.put("correo", bdUsuario.getCorreo());
                            parametros.put("valorRecarga", valorRecarga);
                            parametros.put("numeroNequi", numeroNequi);
                            parametros.put("token", bdUsuario.getToken());
                            return parametros;
                        }

                    };
                    VolleySingleton.getInstance(mCtx).addToRequestQueue(solicitud);

                } else {
                    mostrarToast("Los campos no pueden estar vacios y el numero de Nequi debe ser de  10 digitos");
                }


            }
        });

        // The size is set after show and replaces the dialog's own size with full screen width and
        // height.
        alertDialog.show();


        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        alertDialog.getWindow().setAttributes(layoutParams);
        // With both flags off, back presses and outside touches do not close the dialog; only
        // btncerrarModal does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);


        // Uses the same shared-player logic as sonido, but with the losing sound; a click sound
        // still playing is released and cut off.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(mCtx, R.raw.perdedor);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(mCtx, R.raw.perdedor);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }

        mediaPlayer.seekTo(0);
        mediaPlayer.start();

    }


    /**
     * Plays the click sound through the shared player, releasing any sound still playing first, so
     * only one MediaPlayer is held at a time. The completion listener frees the player and clears
     * the field, so the next call creates a fresh one.
     */
    private void sonido(){
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(mCtx, R.raw.toque);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } else {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = MediaPlayer.create(mCtx, R.raw.toque);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }

        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }
    /**
     * Shows the message for the long duration, using the custom toast layout instead of the
     * default toast view.
     */
    private void mostrarToast(String mensaje) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View layout = inflater.inflate(R.layout.toast_personalizado, null);
        TextView texto = layout.findViewById(R.id.texto);
        texto.setText(mensaje);
        Toast toast = new Toast(mCtx);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }


}
