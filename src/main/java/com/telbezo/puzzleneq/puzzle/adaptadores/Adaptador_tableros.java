/*
 * Shows a list of boards as RecyclerView cards and turns a tap on a card into one of two things: a
 * local practice game, or a POST to a game server whose comma-separated reply decides which game
 * screen opens. onBindViewHolder styles each card by its level text and attaches click handlers.
 * Those handlers call buscarSala for a typed room code or buscarPartida for a listed board. Both
 * requests share one tap lock, presionoBtn, which the reply or error handler releases. Both reply
 * handlers store the returned balance in the shared user object before branching, and a "recargar"
 * reply opens the full-screen top-up dialog built by ToasRecargar. One MediaPlayer field serves
 * both the tap sound and the dialog sound, so each new sound releases the one before it.
 */
package com.telbezo.puzzleneq.puzzle.adaptadores;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.parchis.parchisplay;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Tableros;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;
import com.telbezo.puzzleneq.puzzle.play3x3;
import com.telbezo.puzzleneq.puzzle.play4x4;
import com.telbezo.puzzleneq.puzzle.play5x5;
import com.telbezo.puzzleneq.puzzle.practicar3x3;
import com.telbezo.puzzleneq.puzzle.practicar4x4;
import com.telbezo.puzzleneq.puzzle.practicar5x5;
import com.telbezo.puzzleneq.puzzle.servicios.VolleySingleton;
import com.telbezo.puzzleneq.serpientes.playserpientes;
import com.telbezo.puzzleneq.serpientes.playserpientesgjbot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/********************************************************************************************************
 * Esta es una clase adaptadora que se encarga de mostrar los diferentes niveles de los puzzle o serpientes
 *********************************************************************************************************
 * */
public class Adaptador_tableros extends RecyclerView.Adapter<Adaptador_tableros.PeliculasViewHolder> {

    /**
     * Must be an Activity. Every game launch casts it to Activity to set the fade transition, and
     * it is also used to inflate layouts, build dialogs, read string resources and reach the
     * request queue.
     */
    private Context mCtx;
    /**
     * Stored as the caller's list, not a copy. getItemCount and onBindViewHolder read it directly,
     * so a change made to it by the caller is what the next bind shows.
     */
    private List<BD_Tableros> tableros;
    /**
     * Overwritten by every buscarSala and buscarPartida call before its request is built. The
     * StringRequest takes the URL when it is constructed, so a later overwrite does not alter a
     * request already queued.
     */
    String urlbuscarPartida;
    /**
     * The application object, cast in the constructor. It supplies the email, name, image, level
     * and token sent with every request, and it receives the balance from every game-search reply
     * that is long enough to parse.
     */
    BD_Usuario bdUsuario;
    /**
     * One player shared by sonido and ToasRecargar. Each of them first releases any player still
     * held here, and the completion listener releases and clears the field when a sound ends, so
     * only one of these sounds plays at a time.
     */
    private MediaPlayer mediaPlayer;
    AlertDialog CerrarModal;
    private String saldoDisponible;

    /**
     * Shared lock for btnJugar across every row, so one tap locks all cards until it is set back
     * to true. It is cleared on a tap and set to true again in the response and error handlers
     * and when the typed room code is empty.
     */
    private boolean presionoBtn = true;

    public Adaptador_tableros(Context mCtx, List<BD_Tableros> tableros) {
        this.mCtx = mCtx;
        this.tableros = tableros;
        // The cast throws ClassCastException unless the app's Application class is BD_Usuario, so
        // the adapter can only be built inside this app.
        bdUsuario = (BD_Usuario) mCtx.getApplicationContext();
    }

    @Override
    public PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the card layout params from
        // the RecyclerView while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tablero, parent, false);
        return new PeliculasViewHolder(view);
    }

    /**
     * Runs each time a card is bound to a position. The listeners set below are replaced on every
     * bind and capture this row's BD_Tableros and this holder, so a recycled card acts on its
     * current row.
     */
    @Override
    public void onBindViewHolder(PeliculasViewHolder holder, int position) {
        /********************************************************************
         * Muestra en pantalla los datos del tablero de esta posicion
         * * */
        BD_Tableros bd_tableros = tableros.get(position);

        /*********************************************************************
         * Si el tipo de nivel es Novato
         * * */
        if (bd_tableros.getNivel().contains("Novato")) {
            // The branches are tried in order with contains(), so the first level name found in
            // getNivel() decides the style. Every branch sets the peso icon, the level image, both
            // text colors, the prize row and the code row, so a recycled holder takes this row's
            // look.
            holder.imgpesos.setVisibility(View.VISIBLE);
            holder.imagenNivel.setImageResource(R.drawable.novato);
            holder.txt4x4.setTextColor(Color.parseColor("#FF9C00"));
            holder.txtNivel.setTextColor(Color.parseColor("#FF9C00"));
            holder.layoutPremios.setVisibility(View.VISIBLE);
            holder.LayoutCodigo.setVisibility(View.GONE);
        }
        /*********************************************************************
         * Si el tipo de nivel es Elemental
         * * */
        else if (bd_tableros.getNivel().contains("Elemental")) {
            /*Si en el precio viene Practicar, entonces oculte el imgen de pesos*/
            if (bd_tableros.getPrecio().contains("Practicar"))
                holder.imgpesos.setVisibility(View.GONE);
            else
                holder.imgpesos.setVisibility(View.VISIBLE);
            // In Elemental, Experto, Supremo and Principiante the peso icon depends on the price
            // text. Novato, Intermedio and Maestro show it whatever the price says.
            holder.imagenNivel.setImageResource(R.drawable.elemental);
            holder.txt4x4.setTextColor(Color.parseColor("#5ABDFF"));
            holder.txtNivel.setTextColor(Color.parseColor("#5ABDFF"));
            holder.layoutPremios.setVisibility(View.VISIBLE);
            holder.LayoutCodigo.setVisibility(View.GONE);
        }
        /*********************************************************************
         * Si el tipo de nivel es Intermedio
         * * */
        else if (bd_tableros.getNivel().contains("Intermedio")) {
            holder.imgpesos.setVisibility(View.VISIBLE);
            holder.imagenNivel.setImageResource(R.drawable.intermedio);
            holder.txt4x4.setTextColor(Color.parseColor("#C7D739"));
            holder.txtNivel.setTextColor(Color.parseColor("#C7D739"));
            holder.layoutPremios.setVisibility(View.VISIBLE);
            holder.LayoutCodigo.setVisibility(View.GONE);
        }
        /*********************************************************************
         * Si el tipo de nivel es Experto
         * * */
        else if (bd_tableros.getNivel().contains("Experto")) {
            /*Si en el precio viene Practicar, entonces oculte el imgen de pesos*/
            if (bd_tableros.getPrecio().contains("Practicar"))
                holder.imgpesos.setVisibility(View.GONE);
            else
                holder.imgpesos.setVisibility(View.VISIBLE);
            holder.imagenNivel.setImageResource(R.drawable.experto);
            holder.txt4x4.setTextColor(Color.parseColor("#E292F7"));
            holder.txtNivel.setTextColor(Color.parseColor("#E292F7"));
            holder.layoutPremios.setVisibility(View.VISIBLE);
            holder.LayoutCodigo.setVisibility(View.GONE);
        }
        /*********************************************************************
         * Si el tipo de nivel es Maestro
         * * */
        else if (bd_tableros.getNivel().contains("Maestro")) {
            holder.imgpesos.setVisibility(View.VISIBLE);
            holder.imagenNivel.setImageResource(R.drawable.maestro);
            holder.txt4x4.setTextColor(Color.parseColor("#FFCA24"));
            holder.txtNivel.setTextColor(Color.parseColor("#FFCA24"));
            holder.layoutPremios.setVisibility(View.VISIBLE);
            holder.LayoutCodigo.setVisibility(View.GONE);
        }
        /*********************************************************************
         * Si el tipo de nivel es Supremo
         * * */
        else if (bd_tableros.getNivel().contains("Supremo")) {
            /*Si en el precio viene Practicar, entonces oculte el imgen de pesos*/
            if (bd_tableros.getPrecio().contains("Practicar"))
                holder.imgpesos.setVisibility(View.GONE);
            else
                holder.imgpesos.setVisibility(View.VISIBLE);
            holder.imagenNivel.setImageResource(R.drawable.supremo);
            holder.txt4x4.setTextColor(Color.parseColor("#F04BE4"));
            holder.txtNivel.setTextColor(Color.parseColor("#F04BE4"));
            holder.layoutPremios.setVisibility(View.VISIBLE);
            holder.LayoutCodigo.setVisibility(View.GONE);
        }
        /* Si el tipo de nivel es Sala, quiere decir que el usuario quiere unirse a una sala
         * para hacerlo debe ingresar el codigo que se crea en la sala
         * * */
        else if (bd_tableros.getNivel().contains("Sala")) {
            // Sala cards swap the prize row for the code-entry row. The code typed into txtcodigo
            // here is what btnJugar sends to buscarSala.
            holder.imagenNivel.setImageResource(R.drawable.sala);
            holder.imgpesos.setVisibility(View.GONE);
            holder.txt4x4.setTextColor(Color.parseColor("#8EC6FF"));
            holder.txtNivel.setTextColor(Color.parseColor("#8EC6FF"));
            holder.layoutPremios.setVisibility(View.GONE);
            holder.LayoutCodigo.setVisibility(View.VISIBLE);
        }
        /*********************************************************************
         * Si el tipo de nivel es principiante
         * * */
        else if (bd_tableros.getNivel().contains("Principiante")) {
            /*Si en el precio viene Practicar, entonces oculte el imgen de pesos*/
            if (bd_tableros.getPrecio().contains("Practicar"))
                holder.imgpesos.setVisibility(View.GONE);
            else
                holder.imgpesos.setVisibility(View.VISIBLE);
            holder.imagenNivel.setImageResource(R.drawable.principiante);
            holder.txt4x4.setTextColor(Color.parseColor("#BBA961"));
            holder.txtNivel.setTextColor(Color.parseColor("#BBA961"));
            holder.layoutPremios.setVisibility(View.VISIBLE);
            holder.LayoutCodigo.setVisibility(View.GONE);
        }

        // The texts are set after the style branches and for every row, including a row whose
        // level matches none of the branches.
        holder.txtNivel.setText(bd_tableros.getNivel());
        holder.txt4x4.setText(bd_tableros.getPuzzle());
        holder.txtPrecio.setText(bd_tableros.getPrecio());
        holder.txtBonificacion.setText(bd_tableros.getBonificacion());
        // For example, a getPartidas_bonificacion() of 5 shows as "X 5".
        holder.txtNumeroPartidas.setText("X " + bd_tableros.getPartidas_bonificacion());

        /*********************************************************************
         * El boton btnJugar, lo presiona cuando quiere jugar una partida
         * * */
        holder.btnJugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // presionoBtn is one field for the whole adapter, so a tap on any card is ignored
                // while the request from another card is still pending.
                if (presionoBtn) {
                    presionoBtn = false;
                    sonido();
                    // Dispatch uses equals() on the game name, unlike the contains() checks used
                    // for styling. A card whose juego is not exactly "puzzle", "serpiente" or
                    // "parchis" starts nothing.
                    if (bd_tableros.getJuego().equals("puzzle")) { /******** PUZZLE ***********/
                        /* Practicar partida con un puzzle 3x3 */
                        if (bd_tableros.getTipo().equals("Practicar")) {
                            if (bd_tableros.getPuzzle().equals("3x3")) {
                                Intent intent = new Intent(mCtx, practicar3x3.class);
                                intent.putExtra("id_tablero", "0");
                                intent.putExtra("Precio", "0");
                                intent.putExtra("Puzzle", bd_tableros.getPuzzle());
                                intent.putExtra("Nivel", bd_tableros.getNivel());
                                intent.putExtra("filtro", "");
                                intent.putExtra("tipo", "Practicar");
                                mCtx.startActivity(intent);
                                ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else if (bd_tableros.getPuzzle().equals("4x4")) { /* Practicar partida con un puzzle 4x4 */
                                Intent intent = new Intent(mCtx, practicar4x4.class);
                                intent.putExtra("id_tablero", "0");
                                intent.putExtra("Precio", "0");
                                intent.putExtra("Puzzle", bd_tableros.getPuzzle());
                                intent.putExtra("Nivel", bd_tableros.getNivel());
                                intent.putExtra("filtro", "");
                                intent.putExtra("tipo", "Practicar");
                                mCtx.startActivity(intent);
                                ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else if (bd_tableros.getPuzzle().equals("5x5")) { /* Practicar partida con un puzzle 5x5 */
                                Intent intent = new Intent(mCtx, practicar5x5.class);
                                intent.putExtra("id_tablero", "0");
                                intent.putExtra("Precio", "0");
                                intent.putExtra("Puzzle", bd_tableros.getPuzzle());
                                intent.putExtra("Nivel", bd_tableros.getNivel());
                                intent.putExtra("filtro", "");
                                intent.putExtra("tipo", "Practicar");
                                mCtx.startActivity(intent);
                                ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                            // The lock is released right away because nothing asynchronous runs
                            // here. A puzzle size other than 3x3, 4x4 or 5x5 opens no screen but
                            // still frees the lock.
                            presionoBtn = true;
                        }
                        /*************************************************************
                         * Salas y partidas con saldo
                         * * */
                        else {
                            // getPuzzle() equal to "Sala" marks the join-by-code card. Every other
                            // non-practice puzzle card goes to buscarPartida with its own level,
                            // size, price, type and game.
                            if (bd_tableros.getPuzzle().equals("Sala")) {
                                // The code is read from this holder's own field, which is why the
                                // listener captures holder and not just the row data.
                                String txtCodigosala = holder.txtcodigo.getText().toString();
                                if (!txtCodigosala.isEmpty() && txtCodigosala != null) {
                                    buscarSala(txtCodigosala, bd_tableros.getJuego());
                                    // The field is cleared as soon as the request is queued,
                                    // before any reply arrives, so after a failure the code has to
                                    // be typed again.
                                    holder.txtcodigo.setText("");
                                } else {
                                    /*Si algun campo esta vacio*/
                                    mostrarToast("Ingrese un codigo de sala valido");
                                    // Without this reset the lock taken above would stay held,
                                    // because no request runs to release it.
                                    presionoBtn = true;
                                }
                            } else
                                buscarPartida(bd_tableros.getNivel(), bd_tableros.getPuzzle(), bd_tableros.getPrecio(), bd_tableros.getTipo(), bd_tableros.getJuego());
                        }
                    } else if (bd_tableros.getJuego().equals("serpiente")) { /******** SERPIENTE ***********/
                        // GJbot is tested before Sala, so a GJbot card always goes to
                        // buscarPartida. buscarPartida picks the GJbot URL from tipo alone.
                        if (bd_tableros.getTipo().equals("GJbot")) { /********* GJBOT *********/
                            buscarPartida(bd_tableros.getNivel(), bd_tableros.getPuzzle(), bd_tableros.getPrecio(), bd_tableros.getTipo(), bd_tableros.getJuego());
                        } else {
                            if (bd_tableros.getPuzzle().equals("Sala")) {
                                String txtCodigosala = holder.txtcodigo.getText().toString();
                                if (!txtCodigosala.isEmpty() && txtCodigosala != null) {
                                    buscarSala(txtCodigosala, bd_tableros.getJuego());
                                    holder.txtcodigo.setText("");
                                } else {
                                    /*Si algun campo esta vacio*/
                                    mostrarToast("Ingrese un codigo de sala valido");
                                    presionoBtn = true;
                                }
                            } else
                                buscarPartida(bd_tableros.getNivel(), bd_tableros.getPuzzle(), bd_tableros.getPrecio(), bd_tableros.getTipo(), bd_tableros.getJuego());
                        }
                    } else if (bd_tableros.getJuego().equals("parchis")) { /******** PARCHIS ***********/
                        // Parchís has no practice branch. Every card other than Sala, whatever its
                        // tipo, goes to buscarPartida.
                        if (bd_tableros.getPuzzle().equals("Sala")) {
                            String txtCodigosala = holder.txtcodigo.getText().toString();
                            if (!txtCodigosala.isEmpty() && txtCodigosala != null) {
                                buscarSala(txtCodigosala, bd_tableros.getJuego());
                                holder.txtcodigo.setText("");
                            } else {
                                /*Si algun campo esta vacio*/
                                mostrarToast("Ingrese un codigo de sala valido");
                                presionoBtn = true;
                            }
                        } else {
                            buscarPartida(bd_tableros.getNivel(), bd_tableros.getPuzzle(), bd_tableros.getPrecio(), bd_tableros.getTipo(), bd_tableros.getJuego());
                        }
                    }
                }
            }
        });
        /*********************************************************************
         * boton btnInformacion, lo presiona cuando necesita mas informacion acerca de la bonifiacion
         * * */
        holder.btnInformacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, 5 games and a bonus of "2000" give "Completa 5 partidas para
                // recibir $2000". The trailing empty string adds nothing to the text.
                mostrarToast("Completa " + bd_tableros.getPartidas_bonificacion() + " partidas para recibir $" + bd_tableros.getBonificacion()+"");
            }
        });
    }

    /******************************************************
     * Muestra un toast personalizado con el mensaje dado
     * @param mensaje texto a mostrar
     */
    private void mostrarToast(String mensaje) {
        // Each call inflates a fresh toast_personalizado view with no parent and shows it as a
        // long custom Toast. Nothing built here is kept on the adapter.
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View layout1 = inflater.inflate(R.layout.toast_personalizado,
                null);
        TextView texto = layout1.findViewById(R.id.texto);
        texto.setText(mensaje);
        Toast toast = new Toast(mCtx);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout1);
        toast.show();
    }

    /***************************************************************************************************************************
     * En este metodo, entra cuando quiere unirse a una sala privada, el metodo se encarga de buscar el id de la partida que se creo
     ******************************************************************************************************************************/
    private void buscarSala(String codigo, String Juego) {

        // The game name chooses which server base string the private-game endpoint is appended to.
        // Each of the three games has its own base string.
        if (Juego.equals("puzzle"))
            urlbuscarPartida = mCtx.getString(R.string.dominio) + "buscar_partida_privada.php";
        else if (Juego.equals("serpiente"))
            urlbuscarPartida = mCtx.getString(R.string.dominio_serpientes) + "buscar_partida_privada.php";
        else if (Juego.equals("parchis"))
            urlbuscarPartida = mCtx.getString(R.string.dominio_parchis) + "buscar_partida_privada.php";

        // The request goes through the app-wide VolleySingleton queue. Volley delivers onResponse
        // and onErrorResponse on the main thread, which lets them start activities and show toasts
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlbuscarPartida,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The lock is freed before parsing, so every reply frees the tap lock,
                        // including one that is dropped as too short.
                        presionoBtn = true;
                        // The reply must hold at least six comma-separated fields in this order:
                        // id, filtro, saldo, precio, puzzle, nivel. For example, "17, x, 5000,
                        // 1000, 4x4, Novato" gives idPartida "17", SaldoDisponible "5000" and
                        // Puzzle "4x4", and trim() drops the spaces after the commas. Any other
                        // reply (an error text) is dropped, as a failed request is.
                        String[] parts = response.split(",");
                        if (parts.length < 6) return;
                        String idPartida = parts[0].trim();
                        String filtroPartida = parts[1].trim();
                        String SaldoDisponible = parts[2].trim();
                        String Precio = parts[3].trim();
                        String Puzzle = parts[4].trim();
                        String Nivel = parts[5].trim();

                        // The balance is stored before the filtro checks, so it is updated even
                        // when the reply asks for a top-up or reports a token error.
                        bdUsuario.setSaldo(SaldoDisponible);

                        /* En caso de que el jugador no tenga saldo, entonces mostrar modal de recarga */
                        if (filtroPartida.equals("recargar"))
                            ToasRecargar();
                        else if (filtroPartida.equals("erroToken"))
                            mostrarToast("Error de Token, por favor cierre la sesión y inicie sesión de nuevo");
                        else if (filtroPartida.equals("NoExiste")) {
                            // Only buscarSala handles "NoExiste". A missing room ends with this
                            // toast, and no screen opens.
                            mostrarToast("La Sala no existe, intenta de nuevo");
                        } else if (Juego.equals("puzzle")) {
                            // Here the board size, price and level come from the server reply, not
                            // the card, because the user only typed a code. contains() is tested
                            // for 4x4 first, then 3x3, then 5x5.
                            if (Puzzle.contains("4x4")) { /******* Juego = puzzle - tablero 4x4 *******/
                                Intent intent = new Intent(mCtx, play4x4.class);
                                intent.putExtra("id_tablero", idPartida);
                                intent.putExtra("Precio", Precio);
                                intent.putExtra("Puzzle", Puzzle);
                                intent.putExtra("Nivel", Nivel);
                                intent.putExtra("filtro", filtroPartida);
                                // Every room join reaches the game screen as "Privada", whatever
                                // type the room has.
                                intent.putExtra("tipo", "Privada");
                                mCtx.startActivity(intent);
                                ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else if (Puzzle.contains("3x3")) {
                                Intent intent = new Intent(mCtx, play3x3.class); /******* Juego = puzzle - tablero 3x3 *******/
                                intent.putExtra("id_tablero", idPartida);
                                intent.putExtra("Precio", Precio);
                                intent.putExtra("Puzzle", Puzzle);
                                intent.putExtra("Nivel", Nivel);
                                intent.putExtra("filtro", filtroPartida);
                                intent.putExtra("tipo", "Privada");
                                mCtx.startActivity(intent);
                                ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else if (Puzzle.contains("5x5")) {
                                Intent intent = new Intent(mCtx, play5x5.class); /******* Juego = puzzle - tablero 5x5 *******/
                                intent.putExtra("id_tablero", idPartida);
                                intent.putExtra("Precio", Precio);
                                intent.putExtra("Puzzle", Puzzle);
                                intent.putExtra("Nivel", Nivel);
                                intent.putExtra("filtro", filtroPartida);
                                intent.putExtra("tipo", "Privada");
                                mCtx.startActivity(intent);
                                ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        } else if (Juego.equals("serpiente")) {
                            // Snake and parchís rooms each open one screen, whatever the Puzzle
                            // field says.
                            Intent intent = new Intent(mCtx, playserpientes.class); /******* Juego = serpiente - tablero *******/
                            intent.putExtra("id_tablero", idPartida);
                            intent.putExtra("Precio", Precio);
                            intent.putExtra("Puzzle", Puzzle);
                            intent.putExtra("Nivel", Nivel);
                            intent.putExtra("filtro", filtroPartida);
                            intent.putExtra("tipo", "Privada");
                            mCtx.startActivity(intent);
                            ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                        else if (Juego.equals("parchis")) {
                            Intent intent = new Intent(mCtx, parchisplay.class); /******* Juego = parchis - tablero *******/
                            intent.putExtra("id_tablero", idPartida);
                            intent.putExtra("Precio", Precio);
                            intent.putExtra("Puzzle", Puzzle);
                            intent.putExtra("Nivel", Nivel);
                            intent.putExtra("filtro", filtroPartida);
                            intent.putExtra("tipo", "Privada");
                            mCtx.startActivity(intent);
                            ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only frees the tap lock. No message is shown,
                        // and the typed code was already cleared when the request was queued.
                        presionoBtn = true;
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new HashMap<String, String>();
                // The server receives the user's identity, token and level, plus the typed room
                // code under the key id_tablero. None of the card's own level, size or price is
                // sent.
                parametros.put("correo", bdUsuario.getCorreo());
                parametros.put("nombre", bdUsuario.getNombre());
                parametros.put("img", bdUsuario.getImg());
                parametros.put("token", bdUsuario.getToken());
                parametros.put("nivel", bdUsuario.getNivel());
                parametros.put("id_tablero", codigo);
                return parametros;
            }
        };
        // The request is only queued here. This method returns at once, and everything after that
        // depends on the listeners above.
        VolleySingleton.getInstance(mCtx).addToRequestQueue(stringRequest);
    }

    /***************************************************************
     * @return numero de items
     */
    @Override
    public int getItemCount() {
        // One card for each entry in the list, Sala entries included.
        return tableros.size();
    }

    /**
     * Looks up each view of item_tablero once per holder, so onBindViewHolder can restyle a
     * recycled card on every bind without searching the layout again.
     */
    public class PeliculasViewHolder extends RecyclerView.ViewHolder {
        TextView txtNivel, txt4x4, txtPrecio, txtNumeroPartidas, txtBonificacion;
        ImageView imagenNivel, btnInformacion, imgpesos;
        /**
         * The play button is a CardView. Its click listener is replaced on every bind.
         */
        CardView btnJugar;
        EditText txtcodigo;
        LinearLayout LayoutCodigo, layoutPremios;

        public PeliculasViewHolder(View itemView) {
            super(itemView);

            txtNivel = itemView.findViewById(R.id.txtNivel);
            txt4x4 = itemView.findViewById(R.id.txt4x4);
            imagenNivel = itemView.findViewById(R.id.imagenNivel);
            txtPrecio = itemView.findViewById(R.id.txtPrecio);
            txtNumeroPartidas = itemView.findViewById(R.id.txtNumeroPartidas);
            txtBonificacion = itemView.findViewById(R.id.txtBonificacion);
            imgpesos = itemView.findViewById(R.id.imgpesos);
            layoutPremios = itemView.findViewById(R.id.layoutPremios);
            LayoutCodigo = itemView.findViewById(R.id.LayoutCodigo);
            btnJugar = itemView.findViewById(R.id.btnJugar);
            txtcodigo = itemView.findViewById(R.id.txtcodigo);
            btnInformacion = itemView.findViewById(R.id.btnInformacion);
        }
    }

    /**
     * Plays the tap sound from the start. It first releases any player left in mediaPlayer,
     * including one still playing the dialog sound. The completion listener then releases the
     * player and clears the field, so the next call always creates a new player.
     */
    private void sonido() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(mCtx, R.raw.toque);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;

                }
            });
        }
        // start() returns at once, and the sound keeps playing while the tap goes on to launch a
        // screen or queue a request.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    /*****************************************************************************************************************************
     * * @param Nivel  Tipo de nivel (Novato- Supremo)
     * * @param Puzzle Tipo de tablero (3x3, 4x4, 5x5)
     * * @param Precio Precio de la partida
     *******************************************************************************************************************************
     * @param tipo  Tipo de partida Privada / Publica / GJbot
     * @param juego puzzle - serpiente - parchis
     */

    public void buscarPartida(String Nivel, String Puzzle, String Precio, String tipo, String juego) {
        // The URL is chosen by tipo first and then by juego. Publica searches for a public game,
        // Privada creates a private one, and GJbot always uses the snake server whatever juego is.
        if (tipo.equals("Publica")) { /* Publica */
            if (juego.equals("puzzle"))
                urlbuscarPartida = mCtx.getString(R.string.dominio) + "buscar_partida_publica.php";
            else if (juego.equals("serpiente"))
                urlbuscarPartida = mCtx.getString(R.string.dominio_serpientes) + "buscar_partida_publica.php";
            else if (juego.equals("parchis"))
                urlbuscarPartida = mCtx.getString(R.string.dominio_parchis) + "buscar_partida_publica.php";
        } else if (tipo.equals("Privada")) { /* Privada */
            if (juego.equals("puzzle"))
                urlbuscarPartida = mCtx.getString(R.string.dominio) + "crear_partida_privada.php";
            else if (juego.equals("serpiente"))
                urlbuscarPartida = mCtx.getString(R.string.dominio_serpientes) + "crear_partida_privada.php";
            else if (juego.equals("parchis"))
                urlbuscarPartida = mCtx.getString(R.string.dominio_parchis) + "crear_partida_privada.php";
        } else if (tipo.equals("GJbot")) /* GJbot */
            urlbuscarPartida = mCtx.getString(R.string.dominio_serpientes) + "buscar_partida_gjbot.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlbuscarPartida,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The lock is freed before the reply is checked, as in buscarSala, so a
                        // short reply still unlocks the cards.
                        presionoBtn = true;
                        /* Obtiene la respuesta del srevidor */
                        String[] parts = response.split(",");
                        // Only the first three reply fields are read here (a shorter reply is
                        // dropped). Precio, Puzzle and Nivel sent to the game screen come from the
                        // tapped row, not from the server.
                        if (parts.length < 3) return;
                        String idPartida = parts[0].trim();
                        String filtroPartida = parts[1].trim();
                        String SaldoDisponible = parts[2].trim();

                        /* Actualiza el saldo en tiempo real */
                        bdUsuario.setSaldo(SaldoDisponible);

                        /* En caso de que el jugador no tenga saldo, entonces mostrar modal de recarga */
                        if (filtroPartida.equals("recargar"))
                            ToasRecargar();
                        else if (filtroPartida.equals("erroToken"))
                            Toast.makeText(mCtx, "Error de Token, por favor cierre la sesión y inicie sesión de nuevo", Toast.LENGTH_LONG).show();
                        else if (juego.equals("puzzle")) {
                            // Puzzle is the tapped card's size here. For example, a 4x4 card whose
                            // reply starts with "17" opens play4x4 with id_tablero "17" and the
                            // card's own price and level.
                            if (Puzzle.contains("4x4")) { /******* Juego = puzzle - tablero 4x4 *******/
                                Intent intent = new Intent(mCtx, play4x4.class);
                                intent.putExtra("id_tablero", idPartida);
                                intent.putExtra("Precio", Precio);
                                intent.putExtra("Puzzle", Puzzle);
                                intent.putExtra("Nivel", Nivel);
                                intent.putExtra("filtro", filtroPartida);
                                // tipo is passed on as given, so the game screen is told whether
                                // the game was searched as public or created as private.
                                intent.putExtra("tipo", tipo);
                                mCtx.startActivity(intent);
                                ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else if (Puzzle.contains("3x3")) {
                                Intent intent = new Intent(mCtx, play3x3.class); /******* Juego = puzzle - tablero 3x3 *******/
                                intent.putExtra("id_tablero", idPartida);
                                intent.putExtra("Precio", Precio);
                                intent.putExtra("Puzzle", Puzzle);
                                intent.putExtra("Nivel", Nivel);
                                intent.putExtra("filtro", filtroPartida);
                                intent.putExtra("tipo", tipo);
                                mCtx.startActivity(intent);
                                ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else if (Puzzle.contains("5x5")) {
                                Intent intent = new Intent(mCtx, play5x5.class); /******* Juego = puzzle - tablero 5x5 *******/
                                intent.putExtra("id_tablero", idPartida);
                                intent.putExtra("Precio", Precio);
                                intent.putExtra("Puzzle", Puzzle);
                                intent.putExtra("Nivel", Nivel);
                                intent.putExtra("filtro", filtroPartida);
                                intent.putExtra("tipo", tipo);
                                mCtx.startActivity(intent);
                                ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        } else if (juego.equals("serpiente")) {
                            Intent intent;
                            // A GJbot game opens its own screen and is labelled "Privada" rather
                            // than "GJbot". Other snake games keep their tipo.
                            if (tipo.equals("GJbot")) {
                                intent = new Intent(mCtx, playserpientesgjbot.class); /******* Juego = serpiente - tablero *******/
                                intent.putExtra("tipo", "Privada");
                            } else {
                                intent = new Intent(mCtx, playserpientes.class); /******* Juego = serpiente - tablero *******/
                                intent.putExtra("tipo", tipo);
                            }
                            intent.putExtra("id_tablero", idPartida);
                            intent.putExtra("Precio", Precio);
                            intent.putExtra("Puzzle", Puzzle);
                            intent.putExtra("Nivel", Nivel);
                            intent.putExtra("filtro", filtroPartida);
                            mCtx.startActivity(intent);
                            ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        } else if (juego.equals("parchis")) {
                            Intent intent = new Intent(mCtx, parchisplay.class); /******* Juego = parchis - tablero *******/
                            // Parchís screens also receive tipo unchanged, together with the same
                            // id, price, size, level and filtro extras.
                            intent.putExtra("tipo", tipo);
                            intent.putExtra("id_tablero", idPartida);
                            intent.putExtra("Precio", Precio);
                            intent.putExtra("Puzzle", Puzzle);
                            intent.putExtra("Nivel", Nivel);
                            intent.putExtra("filtro", filtroPartida);
                            mCtx.startActivity(intent);
                            ((Activity) mCtx).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in buscarSala, a failed request only frees the lock and shows
                        // nothing.
                        presionoBtn = true;
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike buscarSala, this sends the card's Nivel, Puzzle and Precio with the
                // user's identity and token. tipo is not sent; it only chooses the URL.
                Map<String, String> parametros = new HashMap<String, String>();
                parametros.put("correo", bdUsuario.getCorreo());
                parametros.put("nombre", bdUsuario.getNombre());
                parametros.put("img", bdUsuario.getImg());
                parametros.put("Nivel", Nivel);
                parametros.put("Puzzle", Puzzle);
                parametros.put("Precio", Precio);
                parametros.put("token", bdUsuario.getToken());
                return parametros;
            }
        };
        VolleySingleton.getInstance(mCtx).addToRequestQueue(stringRequest);
    }

    /***************************************************************************************************************************
     * Se encarga de mostrar un modal para poder recargar saldo, ya que no tiene disponible
     * o el jugador no tiene saldo suficiente para poder jugar en la modalidad seleccionada
     *****************************************************************************************************************************/
    private void ToasRecargar() {
        // The FullScreenDialog style together with the MATCH_PARENT size applied after show makes
        // the dialog cover the whole screen.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mCtx, R.style.FullScreenDialog);
        LayoutInflater inflater = LayoutInflater.from(mCtx);

        // Inflated without a parent because the dialog supplies the window. Every lookup below is
        // made on this view, and the inner listeners capture it.
        final View dialogView = inflater.inflate(R.layout.modal_recargar, null);
        builder.setView(dialogView);

        /* Boton cerrar modal */
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // The close card is the only way out, since the dialog is made non-cancelable further
        // down.
        CardView btncerrarModal = dialogView.findViewById(R.id.btncerrarModal);
        btncerrarModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sonido();
                alertDialog.dismiss();
            }
        });

        /* boton para recargar a Nequi */
        CardView btnRecargarNequi = dialogView.findViewById(R.id.btnRecargarNequi);
        btnRecargarNequi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlnequi;
                sonido();
                // The fields are looked up and read at click time, so each press sends whatever is
                // typed at that moment.
                EditText txtValorDepositar = dialogView.findViewById(R.id.txtValorDepositar);
                EditText txtNumeroNequiCobro = dialogView.findViewById(R.id.txtNumeroNequiCobro);
                String valorRecarga = txtValorDepositar.getText().toString();
                String numeroNequi = txtNumeroNequiCobro.getText().toString();
                TextView txterror = dialogView.findViewById(R.id.txterror);

                // Only two things are checked: the amount is not empty, and the number is exactly
                // 10 characters long. "3001234567" passes and a nine-character entry fails.
                // Neither field is checked to be numeric here.
                if (!valorRecarga.isEmpty() && numeroNequi.length() == 10) {

                    // Puzzle users go to the puzzle server. Every other value of getTipoDeJuego(),
                    // parchís included, goes to the snake server.
                    if (bdUsuario.getTipoDeJuego().equals("puzzle"))
                        urlnequi = mCtx.getString(R.string.dominio) + "recargarNequi.php";
                    else
                        urlnequi = mCtx.getString(R.string.dominio_serpientes) + "recargarNequi.php";

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, urlnequi,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // This endpoint signals a bad token with "errorToken". Any
                                    // other reply is treated as a started top-up.
                                    if (response.equals("errorToken")) {
                                        mostrarToast("Error de Token, deslogueate e intenta de nuevo");
                                    } else {
                                        // The button stays hidden while the progress bar shows, so
                                        // the same top-up cannot be sent again during the wait.
                                        btnRecargarNequi.setVisibility(View.GONE);

                                        /* lanza una barra de carga para mostrar que el proceso se esta ejecutando */
                                        ProgressBar progresbarRespuesta = dialogView.findViewById(R.id.progresbarRespuesta);
                                        progresbarRespuesta.setVisibility(View.VISIBLE);

                                        /* al pasar 3 segundos desaparece la barra de carga y vuelve a mostrar el boton */
                                        new Handler().postDelayed(new Runnable() {
                                            // Runs 3000 ms later on the thread that created the
                                            // Handler. That is the main thread here, because
                                            // Volley delivers responses there. It restores the
                                            // button, hides the bar and clears both fields.
                                            public void run() {
                                                mostrarToast("Debes aprobar la recargar en NEQUI");
                                                // The balance is not refreshed here. The message
                                                // tells the user to approve the transfer and then
                                                // restart the app to load the new balance.
                                                txterror.setText("Ingresa a la aplicación de NEQUI y aprueba la transacción desde la opción de notificaciones, una vez aprobada reinicia la aplicación para que se cargue el nuevo saldo");
                                                btnRecargarNequi.setVisibility(View.VISIBLE);
                                                progresbarRespuesta.setVisibility(View.GONE);
                                                txtValorDepositar.setText("");
                                                txtNumeroNequiCobro.setText("");
                                            }
                                        }, 3000);
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a failed request the button was never hidden, so a toast
                                    // is all that is needed.
                                    mostrarToast("No se pudo conectar con el servidor");
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> parametros = new HashMap<String, String>();
                            // The server receives the amount and phone number as typed strings,
                            // along with the user's email and token.
                            parametros.put("correo", bdUsuario.getCorreo());
                            parametros.put("valorRecarga", valorRecarga);
                            parametros.put("numeroNequi", numeroNequi);
                            parametros.put("token", bdUsuario.getToken());
                            return parametros;
                        }
                    };
                    VolleySingleton.getInstance(mCtx).addToRequestQueue(stringRequest);
                } else
                    mostrarToast("Los campos no pueden estar vacios y el numero de Nequi debe ser de  10 digitos");
            }
        });

        alertDialog.show();
        // The size is applied after show(). Width and height are set to MATCH_PARENT on a copy of
        // the window's current attributes, so its other attributes stay as they were.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);
        // These two calls block dismissal by outside taps and by the back button, leaving
        // btncerrarModal as the only way to close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        //Aqui realizamos la logica del sonido

        if (mediaPlayer == null) {
            // Same release-then-create sequence as sonido, with the perdedor sound. It uses the
            // same mediaPlayer field, so it cuts off a tap sound that is still playing.
            mediaPlayer = MediaPlayer.create(mCtx, R.raw.perdedor);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        }
        // Every time the top-up dialog opens, this sound plays from its start.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }
}
