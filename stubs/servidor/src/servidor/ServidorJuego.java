/*
 * Stand-in del servidor de juego PHP de la app (puzzle, serpientes, parchis y api): un servidor
 * sencillo escrito para esta app a partir de sus llamadas (Volley), no el servidor real.
 * Estado en memoria, sin persistencia. Solo JDK (com.sun.net.httpserver, javax.imageio).
 *
 * Arranque: java stubs/servidor/src/servidor/ServidorJuego.java [puerto]
 * Ajustes: puerto = 1er argumento, o propiedad/variable PUERTO (8765);
 *          saldo inicial = propiedad/variable SALDO_INICIAL (50000);
 *          semilla de los dados, mapas e imagenes = propiedad SEMILLA (si existe).
 * Bases: /puzzle/, /serpientes/, /parchis/, /api/ + "archivo.php"; imagenes en <base>imagenes/<nombre>.jpg.
 * Usuarios, saldo y partidas son comunes a todas las bases (ids de partida unicos);
 * cada base tiene su catalogo de tableros, su chat y sus usuarios en linea.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServidorJuego {

    static final int ESPERA_SEGUNDOS = 120;
    static final int LIMITE_VIDEOS_DIA = 5;
    static final String BOT = "bot@example.com";
    static final List<String> BASES = List.of("puzzle", "serpientes", "parchis", "api");

    /* Escaleras y serpientes de cada mapa (desde, hasta, ...), como las tablas de la app. */
    static final int[][] MAPAS = {
            {4, 22, 9, 29, 25, 5, 26, 69, 37, 79, 40, 61, 42, 21, 45, 36, 50, 13, 64, 97, 73, 88, 74, 46, 87, 51, 92, 72, 94, 57, 99, 61},
            {5, 34, 10, 56, 21, 80, 22, 44, 23, 4, 31, 12, 45, 25, 48, 7, 49, 67, 62, 42, 65, 96, 73, 93, 82, 98, 89, 50, 94, 55, 97, 43},
            {6, 48, 9, 12, 20, 40, 22, 62, 33, 13, 36, 54, 44, 3, 50, 10, 56, 17, 57, 97, 67, 85, 68, 29, 70, 94, 87, 47, 91, 89, 95, 65, 98, 58, 99, 79},
            {3, 23, 10, 31, 12, 55, 25, 5, 35, 4, 38, 60, 40, 20, 44, 75, 50, 9, 51, 91, 53, 7, 59, 99, 67, 94, 72, 92, 81, 61, 88, 52, 95, 66, 97, 43}};

    /* Tableros: nivel, puzzle, bonificacion, partidas_bonificacion, precio, tipo (juego sale de la base). */
    static final Map<String, String[][]> CATALOGO = Map.of(
            "puzzle/enlinea", new String[][]{{"Novato", "3x3", "2000", "5", "1000", "Publica"},
                    {"Intermedio", "4x4", "5000", "5", "2000", "Publica"}, {"Maestro", "5x5", "10000", "5", "5000", "Publica"}},
            "puzzle/amigos", new String[][]{{"Elemental", "3x3", "2000", "5", "1000", "Privada"},
                    {"Experto", "4x4", "5000", "5", "2000", "Privada"}, {"Supremo", "5x5", "10000", "5", "5000", "Privada"},
                    {"Sala", "Sala", "0", "0", "0", "Privada"}},
            "puzzle/practica", new String[][]{{"Principiante", "3x3", "0", "0", "Practicar", "Practicar"},
                    {"Elemental", "4x4", "0", "0", "Practicar", "Practicar"}, {"Supremo", "5x5", "0", "0", "Practicar", "Practicar"}},
            "serpientes/enlinea", new String[][]{{"Novato", "10x10", "2000", "5", "1000", "Publica"},
                    {"Maestro", "10x10", "10000", "5", "5000", "Publica"}},
            "serpientes/amigos", new String[][]{{"Intermedio", "10x10", "5000", "5", "2000", "Privada"},
                    {"Sala", "Sala", "0", "0", "0", "Privada"}},
            "serpientes/practica", new String[][]{{"Principiante", "10x10", "1000", "5", "500", "GJbot"},
                    {"Experto", "10x10", "5000", "5", "2000", "GJbot"}},
            "parchis/enlinea", new String[][]{{"Novato", "parchis", "2000", "5", "1000", "Publica"},
                    {"Experto", "parchis", "10000", "5", "5000", "Publica"}},
            "parchis/amigos", new String[][]{{"Intermedio", "parchis", "5000", "5", "2000", "Privada"},
                    {"Sala", "Sala", "0", "0", "0", "Privada"}});

    static class Usuario {
        String correo, nombre, img, token, nivel = "1", numeroCuenta = "", diaVideos = "";
        int saldo, videosHoy;
        int[] conteos = new int[3]; // partidas ganadas: conteo_100, conteo_200, conteo_300
    }

    static class Jugador {
        String correo, nombre, foto, nivel, animacion = "";
        int posicion = 1, dado = 0;
    }

    static class Partida {
        int id, precio, turno, ganancias, jugadoresAlInicio;
        String base, juego, tipo, nivel, puzzle, imagen, estado = "Esperando", ganadorCorreo, ganadorNombre;
        long limite;
        boolean terminada, abandonada;
        List<Jugador> jugadores = new ArrayList<>();

        Jugador jugador(String correo) {
            for (Jugador j : jugadores) if (j.correo.equals(correo)) return j;
            return null;
        }
    }

    private final HttpServer servidor;
    private final ExecutorService hilos = Executors.newCachedThreadPool();
    private final Random azar;
    private final int saldoInicial;
    private final Map<String, Usuario> usuarios = new HashMap<>();
    private final List<String[]> transacciones = new ArrayList<>(); // correo, valor, tipo, fecha, estado, cuenta
    private final Map<Integer, Partida> partidas = new LinkedHashMap<>();
    private final Map<String, List<String[]>> chats = new HashMap<>();
    private final Map<String, Set<String>> enLinea = new HashMap<>();
    private final Map<String, byte[]> imagenes = new HashMap<>();
    private int siguienteId = 1001;

    private ServidorJuego(int puerto) throws IOException {
        String semilla = System.getProperty("SEMILLA");
        azar = semilla != null ? new Random(Long.parseLong(semilla)) : new Random();
        saldoInicial = Integer.parseInt(ajuste("SALDO_INICIAL", "50000"));
        int[] colores = {0x3F51B5, 0xE91E63, 0x4CAF50, 0xFF9800};
        for (int i = 0; i < colores.length; i++) {
            BufferedImage imagen = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = imagen.createGraphics();
            g.setColor(new Color(colores[i]));
            g.fillRect(0, 0, 300, 300);
            g.dispose();
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            ImageIO.write(imagen, "jpg", salida);
            imagenes.put("imagen" + (i + 1), salida.toByteArray());
        }
        System.setProperty("sun.net.httpserver.nodelay", "true"); // replies without waiting for a delayed ACK
        servidor = HttpServer.create(new InetSocketAddress(puerto), 0);
        servidor.createContext("/", this::atender);
        servidor.setExecutor(hilos);
        servidor.start();
    }

    /** Arranca un servidor nuevo, con estado nuevo, en el puerto dado. */
    public static ServidorJuego iniciar(int puerto) {
        try {
            return new ServidorJuego(puerto);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** El HttpServer, para que una prueba atienda una ruta a su modo (p. ej. una respuesta rota). */
    public HttpServer http() {
        return servidor;
    }

    public void detener() {
        servidor.stop(0);
        hilos.shutdownNow();
    }

    public static void main(String[] args) {
        int puerto = Integer.parseInt(args.length > 0 ? args[0] : ajuste("PUERTO", "8765"));
        iniciar(puerto);
        System.out.println("ServidorJuego escuchando en http://localhost:" + puerto + "/");
    }

    static String ajuste(String nombre, String porDefecto) {
        String valor = System.getProperty(nombre);
        if (valor == null) valor = System.getenv(nombre);
        return valor != null && !valor.isEmpty() ? valor : porDefecto;
    }

    /* ---------------------------------------------------------------- HTTP */

    private void atender(HttpExchange ex) throws IOException {
        try {
            String[] partes = ex.getRequestURI().getPath().split("/");
            if (partes.length == 4 && BASES.contains(partes[1]) && partes[2].equals("imagenes")
                    && partes[3].endsWith(".jpg") && imagenes.containsKey(partes[3].replace(".jpg", ""))) {
                enviar(ex, 200, "image/jpeg", imagenes.get(partes[3].replace(".jpg", "")));
                return;
            }
            String respuesta = null;
            if (partes.length == 3 && BASES.contains(partes[1])) {
                Map<String, String> p = parametros(ex);
                synchronized (this) {
                    respuesta = responder(partes[1], partes[2], p);
                }
            }
            if (respuesta == null) enviar(ex, 404, "text/html; charset=utf-8", "NoEncontrado".getBytes(StandardCharsets.UTF_8));
            else enviar(ex, 200, "text/html; charset=utf-8", respuesta.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void enviar(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
        if (cuerpo.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(cuerpo);
        }
    }

    private static Map<String, String> parametros(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        leer(ex.getRequestURI().getRawQuery(), p);
        if (ex.getRequestMethod().equals("POST"))
            leer(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void leer(String texto, Map<String, String> p) {
        if (texto == null || texto.isEmpty()) return;
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            String clave = i < 0 ? par : par.substring(0, i), valor = i < 0 ? "" : par.substring(i + 1);
            p.put(URLDecoder.decode(clave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
    }

    private String responder(String base, String archivo, Map<String, String> p) {
        return switch (archivo) {
            case "iniciarSesion.php" -> iniciarSesion(p);
            case "estadoUsuario.php" -> estadoUsuario(base, p);
            case "verUsuariosEnLinea.php" -> "[{\"online\":" + enLinea.computeIfAbsent(base, b -> new HashSet<>()).size() + "}]";
            case "cargar_tablero_enlinea.php" -> catalogo(base, "enlinea");
            case "cargar_tablero_amigos.php" -> catalogo(base, "amigos");
            case "cargar_tablero_practica.php" -> catalogo(base, "practica");
            case "cargarPartidasAbiertas.php" -> partidasAbiertas(base);
            case "buscar_partida_publica.php", "crear_partida_privada.php", "buscar_partida_gjbot.php" -> crearOUnirse(base, archivo, p);
            case "buscar_partida_privada.php", "buscar_partida_tableros.php" -> unirsePorId(base, archivo, p);
            case "actualizarPartida.php" -> actualizarPartida(p);
            case "IniciarPartidaPrivada.php" -> iniciarPartidaPrivada(p);
            case "buscarImagenPuzzle.php" -> buscarImagen(p);
            case "buscarJugadoresPartida.php" -> buscarJugadores(base, p);
            case "abandonarPartida.php" -> abandonar(p);
            case "validarGanadorPartidaJSON.php" -> estadoPartida(p);
            case "validarGanadorPartida.php", "validarGanadorPartidaBot.php" -> validarGanador(p);
            case "eliminarJSONPartida.php" -> "ok"; // el resultado se guarda para los que aun consultan
            case "jugarDado.php" -> jugarDado(p);
            case "enviarAnimacion.php" -> enviarAnimacion(p);
            case "enviarMensajeGlobal.php" -> chat(base, p);
            case "recargarNequi.php" -> recargar(p);
            case "retiroNequi.php" -> retirar(p);
            case "guardarNumeroNequi.php" -> guardarNumero(p);
            case "transacciones.php" -> verTransacciones(p);
            case "bonificacionVideos.php" -> bonificacionVideos(p);
            default -> null;
        };
    }

    /* ---------------------------------------------------------------- utilidades */

    private static String json(List<Map<String, Object>> filas) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, Object> f : filas) sb.append(sb.length() > 1 ? "," : "").append(objeto(f));
        return sb.append("]").toString();
    }

    private static String objeto(Map<String, Object> f) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : f.entrySet()) {
            if (sb.length() > 1) sb.append(",");
            sb.append(texto(e.getKey())).append(":");
            sb.append(e.getValue() instanceof Integer ? e.getValue().toString() : texto(String.valueOf(e.getValue())));
        }
        return sb.append("}").toString();
    }

    private static String texto(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append("\"").toString();
    }

    private static Map<String, Object> fila(Object... claveValor) {
        Map<String, Object> f = new LinkedHashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) f.put((String) claveValor[i], claveValor[i + 1]);
        return f;
    }

    private static int entero(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /* Los nombres van en respuestas separadas por comas: sin comas. */
    private static String sinComas(String s) {
        return s == null ? "" : s.replace(",", "");
    }

    private static String p(Map<String, String> p, String clave) {
        return p.getOrDefault(clave, "");
    }

    /** Usuario de correo+token, o null si el token no es el suyo. */
    private Usuario usuario(Map<String, String> p) {
        Usuario u = usuarios.get(p(p, "correo"));
        return u != null && u.token.equals(p(p, "token")) ? u : null;
    }

    private int saldoDe(Map<String, String> p) {
        Usuario u = usuarios.get(p(p, "correo"));
        return u == null ? 0 : u.saldo;
    }

    private Partida partida(Map<String, String> p) {
        return partidas.get(entero(p(p, "id_tablero")));
    }

    private static String juegoDe(String base) {
        return base.equals("serpientes") ? "serpiente" : base;
    }

    private static long segundosRestantes(Partida pa) {
        return pa.estado.equals("Esperando") ? Math.max(0, (pa.limite - System.currentTimeMillis() + 999) / 1000) : 0;
    }

    private static int bote(Partida pa) {
        return (int) (pa.precio * pa.jugadoresAlInicio * 0.90);
    }

    private static boolean enJuego(Partida pa) {
        return pa.estado.equals("Jugando") && !pa.terminada && pa.ganadorCorreo == null;
    }

    /* ---------------------------------------------------------------- cuenta */

    private String iniciarSesion(Map<String, String> p) {
        String correo = p(p, "correo");
        if (correo.isEmpty()) return "error";
        Usuario u = usuarios.get(correo);
        if (u == null) {
            u = new Usuario();
            u.correo = correo;
            u.nombre = correo.split("@")[0];
            u.img = "";
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.saldo = saldoInicial;
            usuarios.put(correo, u);
        }
        if (!p(p, "nombre").isEmpty()) u.nombre = p(p, "nombre");
        if (!p(p, "img").isEmpty()) u.img = p(p, "img");
        Partida abierta = null;
        for (Partida pa : partidas.values())
            if (!pa.terminada && pa.jugador(correo) != null) abierta = pa;
        boolean hay = abierta != null;
        return objeto(fila("correo", u.correo, "nombre", u.nombre, "img", u.img, "token", u.token, "nivel", u.nivel,
                "saldo", "" + u.saldo, "numero_cuenta", u.numeroCuenta, "conteo_100", "" + u.conteos[0], "conteo_200", "" + u.conteos[1], "conteo_300", "" + u.conteos[2],
                "estado_partida", hay ? abierta.estado : "", "id_tablero", hay ? "" + abierta.id : "",
                "precio", hay ? "" + abierta.precio : "", "puzzle", hay ? abierta.puzzle : "",
                "tipo", hay ? (abierta.tipo.equals("GJbot") ? "Gjbot" : abierta.tipo) : "", "filtro", hay ? "agregado" : ""));
    }

    private String estadoUsuario(String base, Map<String, String> p) {
        Usuario u = usuario(p);
        if (u == null) return "errorToken";
        Set<String> enBase = enLinea.computeIfAbsent(base, b -> new HashSet<>());
        if (p(p, "isOnline").equals("true")) enBase.add(u.correo);
        else enBase.remove(u.correo);
        return "ok";
    }

    private void transaccion(Usuario u, String valor, String tipo, String cuenta) {
        String fecha = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        transacciones.add(new String[]{u.correo, valor, tipo, fecha, "Pendiente", cuenta});
    }

    private String recargar(Map<String, String> p) {
        Usuario u = usuario(p);
        if (u == null) return "errorToken";
        transaccion(u, p(p, "valorRecarga"), "Recarga", p(p, "numeroNequi"));
        return "ok";
    }

    private String retirar(Map<String, String> p) {
        Usuario u = usuario(p);
        if (u == null) return "errorToken";
        int valor = entero(p(p, "valorRetiro"));
        if (valor <= 0 || valor > u.saldo) return "Sin saldo";
        u.saldo -= valor;
        transaccion(u, "" + valor, "Retiro", u.numeroCuenta);
        return "" + u.saldo;
    }

    private String guardarNumero(Map<String, String> p) {
        Usuario u = usuario(p);
        if (u == null) return "errorToken";
        u.numeroCuenta = p(p, "nequi");
        return u.numeroCuenta;
    }

    private String verTransacciones(Map<String, String> p) {
        Usuario u = usuario(p);
        if (u == null) return "errorToken";
        List<Map<String, Object>> filas = new ArrayList<>();
        for (int i = transacciones.size() - 1; i >= 0; i--) {
            String[] t = transacciones.get(i);
            if (t[0].equals(u.correo)) filas.add(fila("valor", t[1], "tipo", t[2], "fecha", t[3], "estado", t[4], "cuenta", t[5]));
        }
        return json(filas);
    }

    private String bonificacionVideos(Map<String, String> p) {
        Usuario u = usuario(p);
        if (u == null) return "errorToken";
        String hoy = LocalDate.now().toString();
        if (!hoy.equals(u.diaVideos)) {
            u.diaVideos = hoy;
            u.videosHoy = 0;
        }
        if (u.videosHoy >= LIMITE_VIDEOS_DIA) return "LimiteAlcanzado";
        u.videosHoy++;
        u.saldo += Math.max(0, entero(p(p, "valor")));
        return "" + u.saldo;
    }

    private String chat(String base, Map<String, String> p) {
        List<String[]> mensajes = chats.computeIfAbsent(base, b -> new ArrayList<>());
        if (p(p, "filtro").equals("1")) {
            mensajes.add(new String[]{p(p, "nombreUser"), p(p, "imgUser"), p(p, "mensaje")});
            return "ok";
        }
        List<Map<String, Object>> filas = new ArrayList<>();
        for (String[] m : mensajes) filas.add(fila("nombreUser", m[0], "imgUser", m[1], "mensaje", m[2]));
        return json(filas);
    }

    /* ---------------------------------------------------------------- tableros y salas */

    private String catalogo(String base, String lista) {
        List<Map<String, Object>> filas = new ArrayList<>();
        for (String[] t : CATALOGO.getOrDefault(base + "/" + lista, new String[0][]))
            filas.add(fila("nivel", t[0], "puzzle", t[1], "bonificacion", t[2], "partidas_bonificacion", t[3],
                    "precio", t[4], "tipo", t[5], "juego", juegoDe(base)));
        return json(filas);
    }

    /* Salas publicas esperando rival; la lista de serpientes muestra tambien las de puzzle (la app la lee de ahi). */
    private String partidasAbiertas(String base) {
        List<Map<String, Object>> filas = new ArrayList<>();
        for (Partida pa : partidas.values()) {
            boolean deBase = pa.base.equals(base) || (base.equals("serpientes") && pa.juego.equals("puzzle"));
            if (deBase && !pa.terminada && pa.estado.equals("Esperando") && pa.tipo.equals("Publica") && pa.jugadores.size() == 1) {
                long s = segundosRestantes(pa);
                filas.add(fila("idPartida", "" + pa.id, "imgPartida", pa.imagen,
                        "nombrePartida", pa.juego.equals("serpiente") ? "serpientes" : pa.juego,
                        "valorPartida", "" + pa.precio, "tiempoPartida", String.format("%02d:%02d", s / 60, s % 60)));
            }
        }
        return json(filas);
    }

    private void sentar(Partida pa, String correo, String nombre, String foto, String nivel) {
        Jugador j = new Jugador();
        j.correo = correo;
        j.nombre = nombre;
        j.foto = foto;
        j.nivel = nivel;
        pa.jugadores.add(j);
        if (pa.jugadores.size() == 2) {
            pa.estado = "Jugando";
            pa.turno = 0;
            pa.jugadoresAlInicio = 2;
        }
    }

    private String crearOUnirse(String base, String archivo, Map<String, String> p) {
        Usuario u = usuario(p);
        if (u == null) return "0,erroToken," + saldoDe(p);
        int precio = Math.max(0, entero(p(p, "Precio")));
        if (u.saldo < precio) return "0,recargar," + u.saldo;
        String nivel = p(p, "Nivel"), puzzle = p(p, "Puzzle"), juego = juegoDe(base);
        String tipo = archivo.equals("buscar_partida_publica.php") ? "Publica" : archivo.equals("crear_partida_privada.php") ? "Privada" : "GJbot";
        Partida pa = null;
        if (tipo.equals("Publica"))
            for (Partida x : partidas.values())
                if (pa == null && !x.terminada && x.estado.equals("Esperando") && x.tipo.equals("Publica") && x.juego.equals(juego)
                        && x.nivel.equals(nivel) && x.puzzle.equals(puzzle) && x.precio == precio
                        && x.jugadores.size() < 2 && x.jugador(u.correo) == null) pa = x;
        String filtro = "agregado";
        if (pa == null) {
            filtro = "creado";
            pa = new Partida();
            pa.id = siguienteId++;
            pa.base = base;
            pa.juego = tipo.equals("GJbot") ? "serpiente" : juego;
            pa.tipo = tipo;
            pa.nivel = nivel;
            pa.puzzle = puzzle;
            pa.precio = precio;
            pa.imagen = pa.juego.equals("puzzle") ? "imagen" + (azar.nextInt(4) + 1) : pa.juego.equals("serpiente") ? "" + (azar.nextInt(4) + 1) : "1";
            pa.limite = System.currentTimeMillis() + ESPERA_SEGUNDOS * 1000L;
            partidas.put(pa.id, pa);
        }
        u.saldo -= precio;
        sentar(pa, u.correo, u.nombre, u.img, u.nivel);
        if (tipo.equals("GJbot")) sentar(pa, BOT, "GJbot", "", u.nivel);
        return pa.id + "," + filtro + "," + u.saldo;
    }

    /* buscar_partida_privada (codigo de sala privada) y buscar_partida_tableros (lista de partidas abiertas). */
    private String unirsePorId(String base, String archivo, Map<String, String> p) {
        Usuario u = usuario(p);
        if (u == null) return "0,erroToken," + saldoDe(p) + ",0,0,0";
        Partida pa = partida(p);
        if (pa == null || pa.terminada || !pa.estado.equals("Esperando") || pa.jugadores.size() >= 2 || pa.jugador(u.correo) != null
                || pa.tipo.equals("GJbot") || !pa.juego.equals(juegoDe(base))
                || (archivo.equals("buscar_partida_privada.php") && !pa.tipo.equals("Privada")))
            return "0,NoExiste," + u.saldo + ",0,0,0";
        if (u.saldo < pa.precio) return "0,recargar," + u.saldo + ",0,0,0";
        u.saldo -= pa.precio;
        sentar(pa, u.correo, u.nombre, u.img, u.nivel);
        return pa.id + ",agregado," + u.saldo + "," + pa.precio + "," + pa.puzzle + "," + pa.nivel;
    }

    /* El creador anuncia su sala: cuenta la espera desde ahora. */
    private String actualizarPartida(Map<String, String> p) {
        Partida pa = partida(p);
        if (pa != null && pa.estado.equals("Esperando"))
            pa.limite = System.currentTimeMillis() + ESPERA_SEGUNDOS * 1000L;
        return "ok";
    }

    private String iniciarPartidaPrivada(Map<String, String> p) {
        Partida pa = partida(p);
        if (pa != null && pa.estado.equals("Esperando") && pa.jugadores.size() >= 2) {
            pa.estado = "Jugando";
            pa.jugadoresAlInicio = pa.jugadores.size();
        }
        return "ok";
    }

    private String buscarImagen(Map<String, String> p) {
        Partida pa = partida(p);
        return pa == null ? "[]" : json(List.of(fila("imagen", pa.imagen)));
    }

    private String buscarJugadores(String base, Map<String, String> p) {
        Partida pa = partida(p);
        if (pa == null) return base.equals("serpientes") ? "NoExiste" : "";
        String restante = "" + segundosRestantes(pa);
        List<Map<String, Object>> filas = new ArrayList<>();
        for (Jugador j : pa.jugadores)
            filas.add(fila("foto", j.foto, "nombre", j.nombre, "nivel", j.nivel, "correo", j.correo,
                    "estadoPartida", pa.estado, "tiempoRestante", restante));
        return json(filas);
    }

    private void liquidar(Partida pa, Jugador ganador) {
        pa.ganadorCorreo = ganador.correo;
        pa.ganadorNombre = ganador.nombre;
        pa.ganancias = bote(pa);
        pa.terminada = true;
        Usuario u = usuarios.get(ganador.correo);
        if (u == null) return;
        u.saldo += pa.ganancias;
        // como la app: 3x3 -> conteo_100, 4x4 y serpientes contra el bot -> conteo_200, 5x5 y serpientes -> conteo_300
        if (pa.tipo.equals("GJbot") || pa.puzzle.equals("4x4")) u.conteos[1]++;
        else if (pa.puzzle.equals("3x3")) u.conteos[0]++;
        else if (pa.puzzle.equals("5x5") || pa.juego.equals("serpiente")) u.conteos[2]++;
    }

    private String abandonar(Map<String, String> p) {
        Usuario u = usuario(p);
        if (u == null) return "erroToken";
        Partida pa = partida(p);
        Jugador j = pa == null || pa.terminada ? null : pa.jugador(u.correo);
        if (j != null) {
            pa.jugadores.remove(j);
            if (pa.estado.equals("Esperando")) {
                if (p(p, "devolverSaldo").equals("si")) u.saldo += pa.precio;
                if (pa.jugadores.isEmpty()) pa.terminada = true;
            } else if (pa.tipo.equals("GJbot") || (pa.juego.equals("serpiente") && pa.jugadores.size() == 1)) {
                // serpientes: gana el que queda (el bot en partidas GJbot)
                pa.abandonada = !pa.tipo.equals("GJbot");
                liquidar(pa, pa.jugadores.get(0));
            } else if (pa.jugadores.isEmpty()) pa.terminada = true;
        }
        return "" + u.saldo;
    }

    /* ---------------------------------------------------------------- partida en juego */

    /* puzzle: NoExiste hasta que hay ganador; serpientes: tablero de los dos o el ganador si el rival abandono. */
    private String estadoPartida(Map<String, String> p) {
        Partida pa = partida(p);
        if (pa == null) return "NoExiste";
        if (pa.juego.equals("serpiente")) {
            if (pa.abandonada) return json(List.of(fila("ganancias", "" + pa.ganancias, "nombre", pa.ganadorNombre)));
            if (pa.estado.equals("Esperando") || pa.jugadores.size() < 2) return "NoExiste";
            List<Map<String, Object>> filas = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                Jugador j = pa.jugadores.get(i);
                filas.add(fila("correo", j.correo, "posicionFicha", "" + j.posicion, "numeroDado", j.dado,
                        "lanzamientoDados", pa.turno == i ? "si" : "no", "animacion", j.animacion));
            }
            return json(filas);
        }
        if (pa.juego.equals("puzzle") && pa.ganadorNombre != null)
            return json(List.of(fila("ganancias", "" + pa.ganancias, "nombre", pa.ganadorNombre)));
        return "NoExiste";
    }

    /* validarGanadorPartida (cualquier juego) y validarGanadorPartidaBot (correo del usuario o del bot). */
    private String validarGanador(Map<String, String> p) {
        Usuario u = null;
        for (Usuario x : usuarios.values()) if (x.token.equals(p(p, "token"))) u = x;
        Partida pa = partida(p);
        String correo = p(p, "correo");
        if (u == null || pa == null) return "perdedor,," + (u == null ? saldoDe(p) : u.saldo);
        Jugador j = pa.jugador(correo);
        boolean permitido = u.correo.equals(correo) || (correo.equals(BOT) && pa.jugador(u.correo) != null);
        if (permitido && j != null && enJuego(pa) && (!pa.juego.equals("serpiente") || j.posicion == 100)) liquidar(pa, j);
        if (u.correo.equals(pa.ganadorCorreo)) return pa.ganancias + "," + sinComas(pa.ganadorNombre) + "," + u.saldo;
        return "perdedor," + sinComas(pa.ganadorNombre) + "," + u.saldo;
    }

    private int tirar(Partida pa, int indice) {
        Jugador j = pa.jugadores.get(indice);
        j.dado = azar.nextInt(6) + 1;
        if (j.posicion + j.dado <= 100) j.posicion += j.dado;
        pa.turno = 1 - indice;
        return j.dado;
    }

    /* filtro 1: tira quien tiene el turno; 2: tira por el rival inactivo; 3: salto de escalera/serpiente. */
    private String jugarDado(Map<String, String> p) {
        Partida pa = partida(p);
        String filtro = p(p, "filtro");
        if (pa == null || !pa.juego.equals("serpiente") || pa.jugadores.size() < 2)
            return filtro.equals("1") ? "1" : filtro.equals("2") ? "0" : "ok";
        int yo = pa.jugadores.indexOf(pa.jugador(p(p, "correo")));
        boolean activa = enJuego(pa) && pa.jugadores.get(0).posicion < 100 && pa.jugadores.get(1).posicion < 100;
        if (filtro.equals("1")) {
            if (yo >= 0 && activa && pa.turno == yo) return "" + tirar(pa, yo);
            return yo >= 0 && pa.jugadores.get(yo).dado > 0 ? "" + pa.jugadores.get(yo).dado : "1";
        }
        if (filtro.equals("2")) {
            if (yo >= 0 && activa && pa.turno != yo) return "" + tirar(pa, pa.turno);
            return "" + (yo >= 0 ? pa.jugadores.get(1 - yo).dado : 0);
        }
        if (filtro.equals("3")) {
            int ficha = entero(p(p, "ficha")) - 1, destino = entero(p(p, "PosicionFinalMapa")), mapa = entero(pa.imagen) - 1;
            if (ficha >= 0 && ficha < 2 && mapa >= 0 && mapa < MAPAS.length) {
                Jugador j = pa.jugadores.get(ficha);
                for (int i = 0; i < MAPAS[mapa].length; i += 2)
                    if (MAPAS[mapa][i] == j.posicion && MAPAS[mapa][i + 1] == destino) {
                        j.posicion = destino;
                        break;
                    }
            }
        }
        return "ok";
    }

    private String enviarAnimacion(Map<String, String> p) {
        Partida pa = partida(p);
        Jugador j = pa == null ? null : pa.jugador(p(p, "correo"));
        if (j != null) j.animacion = p(p, "animacion");
        return "ok";
    }
}
