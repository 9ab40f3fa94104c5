/*
 * Binds a list of players to rows that show the player's picture, the first two words of the name,
 * the level, and a fixed ready label and icon. RecyclerView inflates each row inside its parent so
 * the row's XML layout params hold. onBindViewHolder fills the row from the shared list, giving
 * the last row a 100 dp bottom margin and every other row 1 dp.
 */
package com.telbezo.puzzleneq.puzzle.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Jugadores;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;

import java.util.List;

public class Adaptador_jugadores extends RecyclerView.Adapter<Adaptador_jugadores.PeliculasViewHolder> {

    private Context mCtx;
    private List<BD_Jugadores> jugadores;
    BD_Usuario bdUsuario;


    public Adaptador_jugadores(Context mCtx, List<BD_Jugadores> jugadores) {
        this.mCtx = mCtx;
        this.jugadores = jugadores;
        // Requires the app's Application class to be BD_Usuario; any other type makes this cast
        // throw when the adapter is built.
        this.bdUsuario = (BD_Usuario) mCtx.getApplicationContext();
    }



    @Override
    public PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jugadores, parent, false);
        return new PeliculasViewHolder(view);
    }




    @Override
    public void onBindViewHolder(PeliculasViewHolder holder, int position) {
        BD_Jugadores bd_jugadores = jugadores.get(position);

        // The name is not trimmed first, so a leading space yields an empty first word. " Ana
        // Ruiz" splits to "", "Ana", "Ruiz", the loop takes only the first two, and the row shows
        // just "Ana".
        String[] palabras = bd_jugadores.getNombre().split("\\s+"); // Divide el nombre en palabras

        StringBuilder dosPrimerasPalabras = new StringBuilder();
        for (int i = 0; i < Math.min(2, palabras.length); i++) {
            dosPrimerasPalabras.append(palabras[i]).append(" ");
        }

        String resultado = dosPrimerasPalabras.toString().trim();
        holder.ApodoUser.setText(resultado);
        holder.txtNivel.setText(bd_jugadores.getNivel());
        // Every row gets the same status text and icon; nothing in the entry changes them.
        holder.txtPreparado.setText("Preparado");
        holder.imgActivo.setImageResource(R.drawable.icono_practicar);


        Glide.with(mCtx)
                .load(bd_jugadores.getFoto())
                .centerCrop()
                .into(holder.imgUserBuscar);

        // El último elemento deja más margen inferior
        if (position == getItemCount()-1) {
            // Sets the margin in both branches because a reused holder keeps the margin of its
            // previous bind. The cast needs layoutJugadores's parent to give margin params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.layoutJugadores.getLayoutParams();
            layoutParams.bottomMargin = dpToPx(100);
            holder.layoutJugadores.setLayoutParams(layoutParams);
        }else{
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.layoutJugadores.getLayoutParams();
            layoutParams.bottomMargin = dpToPx(1);
            holder.layoutJugadores.setLayoutParams(layoutParams);
        }


    }
    private int dpToPx(int dp) {
        // Converts dp to pixels by density and rounds, so 1 dp at density 2.75 is 2.75 and becomes
        // 3 px.
        float density = mCtx.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }


    @Override
    public int getItemCount() {
        // The last-row margin check in onBindViewHolder compares the position against this size.
        return jugadores.size();
    }

    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        TextView txtNivel; // Nivel del usuario
        TextView ApodoUser; // Nombre del usuario
        ImageView imgUserBuscar; // Imagen de perfil

        TextView txtPreparado; // Mensaje de estado
        ImageView imgActivo; // Icono de estado

        LinearLayout layoutJugadores; // Layout del item


        public PeliculasViewHolder(View itemView) {
            super(itemView);

            txtNivel = itemView.findViewById(R.id.txtNivel);
            ApodoUser = itemView.findViewById(R.id.ApodoUser);
            imgUserBuscar = itemView.findViewById(R.id.imgUserBuscar);
            txtPreparado = itemView.findViewById(R.id.txtPreparado);
            imgActivo = itemView.findViewById(R.id.imgActivo);
            layoutJugadores = itemView.findViewById(R.id.layoutJugadores);

        }
    }
}
