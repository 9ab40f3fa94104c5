/*
 * Binds a list of chat messages to rows that show the sender's picture, the first two words of the
 * sender's name and the message text. RecyclerView calls onCreateViewHolder to inflate a row and
 * look up its views once, then calls onBindViewHolder each time a position is shown.
 * onBindViewHolder reads the entry from the shared list and gives only the last row a wide bottom
 * margin. getItemCount reads the same list, so rows change only when the adapter is notified after
 * the list changes.
 */
package com.telbezo.puzzleneq.puzzle.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.puzzle.conectores.BD_Chat;

import java.util.List;

public class Adaptador_chat extends RecyclerView.Adapter<Adaptador_chat.PeliculasViewHolder> {

    private Context mCtx;
    private List<BD_Chat> chat;

    public interface OnTextUpdateListener {
        void onTextUpdated(int position);
    }

    private OnTextUpdateListener textUpdateListener;

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setTextUpdateListener(OnTextUpdateListener listener) {
        this.textUpdateListener = listener;
    }

    public Adaptador_chat(Context mCtx, List<BD_Chat> chat) {
        this.mCtx = mCtx;
        this.chat = chat;

    }



    @Override
    public PeliculasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // With a null root, the layout_ attributes of the row's top view are not applied at
        // inflation.
        View view = inflater.inflate(R.layout.item_chat,null);

        return new PeliculasViewHolder(view);
    }




    @Override
    public void onBindViewHolder(PeliculasViewHolder holder, int position) {
        BD_Chat bd_chat = chat.get(position);

        Glide.with(mCtx)
                .load(bd_chat.getImgUser())
                .centerCrop()
                .placeholder(R.drawable.bot)
                .into(holder.imgChatUser);

        // Leading whitespace is trimmed first, so " Ana Ruiz Gil" shows "Ana Ruiz".
        String[] palabras = bd_chat.getNombreUser().trim().split("\\s+"); // Divide el nombre en palabras

        // Adds at most two words, each followed by a space that the trim below removes. An empty
        // name splits to one empty word and shows as blank.
        StringBuilder dosPrimerasPalabras = new StringBuilder();
        for (int i = 0; i < Math.min(2, palabras.length); i++) {
            dosPrimerasPalabras.append(palabras[i]).append(" ");
        }

        String resultado = dosPrimerasPalabras.toString().trim();
        holder.txtUser.setText(resultado);
        holder.txtMensaje.setText(bd_chat.getMensaje());

        // El último elemento deja más margen inferior
        if (position == getItemCount()-1) {
            // Both branches set the margin because holders are reused: a row bound last and later
            // reused for another position would otherwise keep its 100 dp. The cast needs
            // layoutChat's parent to supply margin params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.layoutChat.getLayoutParams();
            layoutParams.bottomMargin = dpToPx(100);
            holder.layoutChat.setLayoutParams(layoutParams);
        }else{
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.layoutChat.getLayoutParams();
            layoutParams.bottomMargin = dpToPx(10);
            holder.layoutChat.setLayoutParams(layoutParams);
        }

    }

    private int dpToPx(int dp) {
        // Scales by screen density and rounds. At density 2.75, 10 dp becomes 27.5 and then 28 px,
        // and 100 dp becomes 275 px.
        float density = mCtx.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }



    @Override
    public int getItemCount() {
        return chat.size();
    }

    public class PeliculasViewHolder extends RecyclerView.ViewHolder {

        ImageView imgChatUser;
        TextView txtUser;
        TextView txtMensaje;
        LinearLayout layoutChat;

        CardView cardContent;

        public PeliculasViewHolder(View itemView) {
            super(itemView);

            imgChatUser = itemView.findViewById(R.id.imgChatUser);
            txtUser = itemView.findViewById(R.id.txtUser);
            txtMensaje = itemView.findViewById(R.id.txtMensaje);
            layoutChat = itemView.findViewById(R.id.layoutChat);

        }
    }

}
