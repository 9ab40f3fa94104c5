package com.telbezo.puzzleneq.puzzle.adaptadores;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Transacciones;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Usuario;

import java.util.List;

/**
 * Binds each BD_Transacciones in the list to one item_transacciones card. The list is kept as
 * passed, not copied, so later changes to the caller's list show here after the adapter is
 * notified.
 */
public class Adaptador_transacciones extends RecyclerView.Adapter<Adaptador_transacciones.PeliculasViewHolder> {
        private Context mCtx;
        private List<BD_Transacciones> transacciones;

        // ACA SE DECARA LA VARIABLE PARA OBTENER LOS DATOS E USUARIO DESDE LA ACTIVITY Y SE INICIA EN EL ADAPTADOR
        BD_Usuario bdUsuario;

        //AQUI SE OBTIENE EL CONTEXT Y LA LISTA DE ELEMENTOS PARA EL RECYCLERVIEW
        public Adaptador_transacciones(Context mCtx, List<BD_Transacciones> transacciones) {

            // OBTENGO EL CONTEXTO DE LA ACTIVITY
            this.mCtx = mCtx;
            this.transacciones = transacciones;

            // OBTENGO LOS DATOS DEL USUARIO Y LOS ASIGNO EN LA VARIABLE CREADA EN ESTA PARTE DEL CODIO
            bdUsuario = (BD_Usuario) mCtx.getApplicationContext();
        }


        //CON ESTA PARTE, LOS ELEMENTOS DEL RECYCLERVIEW TOMARA EL DISEÑO CON EL CUAL SE CONSTRUYE
        @Override
        public PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            // ACA EXISTE LA OPCION DE CARGAR UN DISEÑO EN EL LAYOUT
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transacciones, parent, false);

            return new PeliculasViewHolder(view);
        }

        //AQUI, CADA VEZ QUE SE LLEGUE ANTE UN NUEVO OBJECTO, TOMARA SUS DATOS Y LOS MOSTRARA EN EL RECYCLERVIEW
        @Override
        public void onBindViewHolder(PeliculasViewHolder holder, int position) {

            // SE DECLARA LA VARIABLE DE DATOS
            BD_Transacciones bd_transacciones = transacciones.get(position);

            // SE LLAMAN LOS ELEMENTOS DEL DISEÑO
            holder.txtValorRetiro.setText(bd_transacciones.getValor());
            holder.txtCuenta.setText(bd_transacciones.getCuenta());
            holder.txtFecha.setText(bd_transacciones.getFecha());
            holder.txtEstado.setText(bd_transacciones.getEstado());

            // The match is exact and case-sensitive. Only "Retiro" gets the pink amount; every
            // other type gets green. A null type throws NullPointerException.
            if (bd_transacciones.getTipo().equals("Retiro")){

                holder.txtValorRetiro.setTextColor(Color.parseColor("#D61C72"));
            }else{

                holder.txtValorRetiro.setTextColor(Color.parseColor("#A9E037"));
            }

            // Any state other than exactly "Recargado" or "Pendiente" falls to the pink card, the
            // same colour as a withdrawal. A null state throws here, after setText has already
            // shown it.
            if (bd_transacciones.getEstado().equals("Recargado")){

                holder.cardAprobado.setCardBackgroundColor(Color.parseColor("#A9E037"));
            }else if(bd_transacciones.getEstado().equals("Pendiente")){

                holder.cardAprobado.setCardBackgroundColor(Color.parseColor("#FFC843"));
            }else{

                holder.cardAprobado.setCardBackgroundColor(Color.parseColor("#D61C72"));
            }

        }

        // AQUI SE CONVIERTE EN px EL VALOR EN DENSITYPIXELS
        private int dpToPx(int dp){

            // Rounds to the nearest pixel. For example, 16 dp at density 2.0 is 32 px, and 3 dp at
            // density 1.5 is 4.5, which rounds to 5 px.
            float density = mCtx.getResources().getDisplayMetrics().density;
            return Math.round(dp * density);
        }

        // AQUI SE DEVUELVE LA CANTIDAD DE ELEMENTOS DEL RECYCLERVIEW
        @Override
        public int getItemCount() {

            // A null list passed to the constructor fails here with NullPointerException.
            return transacciones.size();
        }

        //AQUI SE DECLARAN LOS ELEMENTOS DEL DISEÑO
        public class PeliculasViewHolder extends RecyclerView.ViewHolder {

            TextView txtValorRetiro,txtCuenta,txtFecha,txtEstado;

            // esta cardAprobado se usa para cambiar el color segun el estado de la transaccion
            CardView cardAprobado;

            /**
             * The views are looked up once per holder, so rebinding does not search again. Every
             * id must exist in item_transacciones, or the field stays null and binding throws.
             */
            public PeliculasViewHolder(View itemView) {
                super(itemView);

                txtValorRetiro = itemView.findViewById(R.id.txtValorRetiro);
                txtCuenta = itemView.findViewById(R.id.txtCuenta);
                txtFecha = itemView.findViewById(R.id.txtFecha);
                txtEstado = itemView.findViewById(R.id.txtEstado);
                cardAprobado = itemView.findViewById(R.id.cardAprobado);
            }
        }
    }
