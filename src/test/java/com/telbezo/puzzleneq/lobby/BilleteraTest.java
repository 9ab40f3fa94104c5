/*
 * Checks the wallet and profile dialogs of the lobbies against the local game server: the toast of
 * each client-side check, what the dialog shows while a request runs, and the balance and
 * transaction list left on the server. Each test opens one lobby for the signed-in test user,
 * whose balance starts at 50000, then taps views by id and waits on toasts. Set-up a test doesn't
 * drive through the screen, such as extra transactions or a saved account, goes straight to the
 * server with post.
 */
package com.telbezo.puzzleneq.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telbezo.puzzleneq.R;
import com.telbezo.puzzleneq.parchis.parchis;
import com.telbezo.puzzleneq.puzzle.puzzle;
import com.telbezo.puzzleneq.serpientes.serpientes;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** Wallet and profile jobs of the lobbies: recharge, withdraw, payout account, profile, rewarded video. */
public class BilleteraTest extends PruebaLobby {

    @Test
    public void recargaPorNequiQuedaPendiente() throws Exception {
        puzzle l = lobby(puzzle.class, "puzzle");
        clic(raiz(l), R.id.btnRecargarNequi);
        View d = dialogo();
        // The double space before 10 is part of the app's text and must match exactly; the same
        // toast covers an empty amount and a nine-digit number.
        String aviso = "Los campos no pueden estar vacios y el numero de Nequi debe ser de  10 digitos";
        escribir(d, R.id.txtNumeroNequiCobro, "3001234567");
        esperarToast(() -> clic(d, R.id.btnRecargarNequi), aviso);
        escribir(d, R.id.txtValorDepositar, "20000");
        escribir(d, R.id.txtNumeroNequiCobro, "300123456");
        esperarToast(() -> clic(d, R.id.btnRecargarNequi), aviso);
        escribir(d, R.id.txtNumeroNequiCobro, "3001234567");
        // With both fields valid the request goes out and the button is swapped for the spinner
        // until the reply arrives.
        clic(d, R.id.btnRecargarNequi);
        hasta(() -> d.findViewById(R.id.progresbarRespuesta).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.btnRecargarNequi).getVisibility());
        // Three seconds of app time let the reply and the dialog's follow-up run before the toast
        // is read.
        avanzar(3000);
        assertEquals("Debes aprobar la recargar en NEQUI", toast());
        assertTrue(texto(d, R.id.txterror).startsWith("Ingresa a la aplicación de NEQUI"));
        // Both fields are emptied after a successful request.
        assertEquals("", texto(d, R.id.txtValorDepositar) + texto(d, R.id.txtNumeroNequiCobro));
        JSONObject t = transacciones("puzzle").getJSONObject(0);
        assertEquals("20000 Recarga Pendiente 3001234567",
                t.get("valor") + " " + t.get("tipo") + " " + t.get("estado") + " " + t.get("cuenta"));
        // A pending recharge credits nothing: the server balance stays at 50000.
        assertEquals("50000", saldoServidor());
    }

    @Test
    public void retiroBajaElSaldoYQuedaPendiente() throws Exception {
        serpientes l = lobby(serpientes.class, "serpientes");
        clic(raiz(l), R.id.btnRetirar);
        View d = dialogo();
        esperarToast(() -> clic(d, R.id.btnRecargarNequi), "Debes agregar la cuenta de retiro");
        // The account is saved both on the server and in BD_Usuario before the dialog is tried
        // again.
        post("serpientes/guardarNumeroNequi.php", con(ana(), "nequi", "3001234567"));
        usuario().setNumero_cuenta("3001234567");
        esperarToast(() -> clic(d, R.id.btnRecargarNequi), "Ingresa el valor a retirar");
        escribir(d, R.id.txtRetiro, "9999");
        // 9999 is one under the 10000 minimum; the next amount, 60000, is over the 50000 balance.
        esperarToast(() -> clic(d, R.id.btnRecargarNequi), "El valor de retiro minimo es de  $10.000");
        escribir(d, R.id.txtRetiro, "60000");
        esperarToast(() -> clic(d, R.id.btnRecargarNequi), "Saldo insuficiente para retirar");
        escribir(d, R.id.txtRetiro, "20000");
        clic(d, R.id.btnRecargarNequi);
        // 50000 minus 20000: the new balance lands in BD_Usuario, so the wait is on that value.
        hasta(() -> usuario().getSaldo().equals("30000"));
        avanzar(3000);
        assertEquals("Retiro Pendiente", toast());
        // The dialog has closed and the lobby's label shows the new balance.
        assertNull(dialogo());
        assertEquals("30000", texto(l, R.id.txtDinero));
        JSONObject t = transacciones("serpientes").getJSONObject(0);
        assertEquals("20000 Retiro Pendiente 3001234567",
                t.get("valor") + " " + t.get("tipo") + " " + t.get("estado") + " " + t.get("cuenta"));
    }

    @Test
    public void cuentaDeRetiroSeGuardaYSeMuestra() throws Exception {
        parchis l = lobby(parchis.class, "parchis");
        clic(raiz(l), R.id.imgUser);
        View perfil = dialogo();
        // With no payout account the profile shows "No registrada".
        assertEquals("No registrada", texto(perfil, R.id.txtcodigoNequi2));
        clic(perfil, R.id.btnCambiarNumeroNequi);
        View d = dialogo();
        escribir(d, R.id.txtcodigoNequiNuevo, "300123456");
        esperarToast(() -> clic(d, R.id.btnGuardarNequi), "Por favor, ingresa un número de Nequi de 10 dígitos.");
        escribir(d, R.id.txtcodigoNequiNuevo, "3001234567");
        // Accepted only at exactly ten digits; the profile label updates at once.
        esperarToast(() -> clic(d, R.id.btnGuardarNequi), "Cuenta actualizada 3001234567");
        assertEquals("3001234567", texto(perfil, R.id.txtcodigoNequi2));
        avanzar(1000);
        assertNull(dialogo());
        // A fresh sign-in returns the number, so it was stored on the server and not only on
        // screen.
        assertEquals("3001234567", iniciarSesion(ANA, "").getString("numero_cuenta"));
    }

    @Test
    public void perfilMuestraBonificacionesYTransacciones() throws Exception {
        puzzle l = lobby(puzzle.class, "puzzle");
        // Two transactions made straight on the server: a 20000 recharge and a 10000 withdrawal,
        // both pending.
        post("puzzle/recargarNequi.php", con(ana(), "valorRecarga", "20000", "numeroNequi", "3001234567"));
        post("puzzle/retiroNequi.php", con(ana(), "valorRetiro", "10000"));
        // Progress is the counter as a percentage of its goal: 25 of 100 is 25, 50 of 200 is 25,
        // 150 of 300 is 50.
        usuario().setConteo_100("25");
        usuario().setConteo_200("50");
        usuario().setConteo_300("150");
        clic(raiz(l), R.id.imgUser);
        View d = dialogo();
        assertEquals("25 / 100 50 / 200 150 / 300", texto(d, R.id.txtBonificacionx100) + " "
                + texto(d, R.id.txtBonificacionx200) + " " + texto(d, R.id.txtBonificacionx300));
        assertEquals(25, ((ProgressBar) d.findViewById(R.id.progressBarBonificacion100)).getProgress());
        assertEquals(25, ((ProgressBar) d.findViewById(R.id.progressBarBonificacion200)).getProgress());
        assertEquals(50, ((ProgressBar) d.findViewById(R.id.progressBarBonificacion300)).getProgress());
        clic(d, R.id.cardTransacciones);
        assertEquals(View.VISIBLE, d.findViewById(R.id.layoutTransacciones).getVisibility());
        RecyclerView lista = d.findViewById(R.id.recyclerTransacciones);
        hasta(() -> lista.getAdapter() != null);
        List<View> filas = filas(lista);
        // Exactly the two transactions: withdrawals in pink, recharges in green, and every pending
        // row on a yellow card.
        assertEquals(2, filas.size());
        assertEquals(Color.parseColor("#D61C72"), ((TextView) fila(lista, "10000").findViewById(R.id.txtValorRetiro)).getCurrentTextColor());
        assertEquals(Color.parseColor("#A9E037"), ((TextView) fila(lista, "20000").findViewById(R.id.txtValorRetiro)).getCurrentTextColor());
        for (View f : filas) {
            assertEquals("Pendiente", texto(f, R.id.txtEstado));
            assertEquals(Color.parseColor("#FFC843"), ((CardView) f.findViewById(R.id.cardAprobado)).getCardBackgroundColor().getDefaultColor());
        }
    }

    @Test
    public void videoRecompensadoSumaDiezAlSaldo() throws Exception {
        parchis l = lobby(parchis.class, "parchis");
        clic(raiz(l), R.id.btnRecargar);
        View d = dialogo();
        assertEquals("50000", texto(d, R.id.txtDineroGanancias));
        // Each rewarded view adds 10 in the dialog and on the server at once; the lobby's label
        // follows after a second.
        esperarToast(() -> clic(d, R.id.btnVideorecompensado), "Bonificaste $10 Pesos ");
        assertEquals("1 / 5", texto(d, R.id.cantidaVistasVideo));
        assertEquals("50010", texto(d, R.id.txtDineroGanancias));
        assertEquals("50010", saldoServidor());
        avanzar(1000);
        assertEquals("50010", texto(l, R.id.txtDinero));
    }

    @Test
    public void videoRespetaElLimiteDelDialogoYElDiario() throws Exception {
        puzzle l = lobby(puzzle.class, "puzzle");
        clic(raiz(l), R.id.btnRecargar);
        View d = dialogo();
        // Five views fill one dialog's quota and a sixth is refused there; a reopened dialog is
        // refused by the daily limit, so 5 × 10 leaves 50050.
        for (int i = 0; i < 5; i++) esperarToast(() -> clic(d, R.id.btnVideorecompensado), "Bonificaste $10 Pesos ");
        assertEquals("5 / 5", texto(d, R.id.cantidaVistasVideo));
        esperarToast(() -> clic(d, R.id.btnVideorecompensado), "haz llegado al limite, intenta más tarde");
        clic(d, R.id.btncerrarModal);
        clic(raiz(l), R.id.btnRecargar);
        View otra = dialogo();
        esperarToast(() -> clic(otra, R.id.btnVideorecompensado), "Alcanzaste el limite diario, vuelve mañana :)");
        assertEquals("50050", saldoServidor());
    }

    @Test
    public void tokenVencidoAvisaEnCadaTramite() throws Exception {
        serpientes l = lobby(serpientes.class, "serpientes");
        // An unknown token makes the server reject every request; the account is set so the
        // withdrawal reaches the server instead of stopping at the missing-account check.
        usuario().setToken("vencido");
        usuario().setNumero_cuenta("3001234567");
        String aviso = "Error de Token, deslogueate e intenta de nuevo";
        clic(raiz(l), R.id.btnRecargarNequi);
        View r = dialogo();
        escribir(r, R.id.txtValorDepositar, "20000");
        escribir(r, R.id.txtNumeroNequiCobro, "3001234567");
        esperarToast(() -> clic(r, R.id.btnRecargarNequi), aviso);
        clic(r, R.id.btncerrarModal);
        clic(raiz(l), R.id.btnRetirar);
        View t = dialogo();
        escribir(t, R.id.txtRetiro, "10000");
        esperarToast(() -> clic(t, R.id.btnRecargarNequi), aviso);
        clic(t, R.id.btncerrarModal);
        clic(raiz(l), R.id.imgUser);
        View perfil = dialogo();
        clic(perfil, R.id.btnCambiarNumeroNequi);
        View c = dialogo();
        escribir(c, R.id.txtcodigoNequiNuevo, "3009876543");
        esperarToast(() -> clic(c, R.id.btnGuardarNequi), aviso);
        // The profile keeps the old account after the rejected change.
        assertEquals("3001234567", texto(perfil, R.id.txtcodigoNequi2));
        clic(c, R.id.btncerrarModal);
        clic(perfil, R.id.btncerrarModal);
        clic(raiz(l), R.id.btnRecargar);
        View v = dialogo();
        // The video path words its token error differently from the other three.
        esperarToast(() -> clic(v, R.id.btnVideorecompensado), "Error de token, por favor logueate de nuevo");
        // Nothing changed on the server: the balance is as before and there are no transactions.
        assertEquals("50000", saldoServidor());
        assertEquals(0, transacciones("serpientes").length());
    }
}
