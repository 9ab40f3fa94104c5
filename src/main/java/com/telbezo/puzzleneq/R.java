package com.telbezo.puzzleneq;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int fade_in = 2130771996;

    public static int fade_out = 2130771997;

    public static int rotate_clockwise = 2130772018;

    public static int zoom_in = 2130772019;

    public static int zoom_out = 2130772020;
  }

  public static final class attr {
    private attr() {}

    public static int fullscreenBackgroundColor = 2130903582;

    public static int fullscreenTextColor = 2130903583;
  }

  public static final class color {
    private color() {}

    public static int ColorCARS = 2131034112;

    public static int ColorCOINS = 2131034113;

    public static int ColorCOINS2 = 2131034114;

    public static int ColorCarsfondo = 2131034115;

    public static int ColorMoradoClaro = 2131034116;

    public static int ColorMoradoClaro2 = 2131034117;

    public static int ColorSeleccionMenu = 2131034118;

    public static int ColorVerdeDinero = 2131034119;

    public static int ColorrojoRecompesado = 2131034120;

    public static int black = 2131034154;

    public static int black_overlay = 2131034155;

    public static int colorAzul1 = 2131034172;

    public static int colorPrincipal = 2131034173;

    public static int colorPurple2 = 2131034174;

    public static int colorRosa3 = 2131034175;

    public static int colorRosa4 = 2131034176;

    public static int colorSecundario = 2131034177;

    public static int endColor = 2131034231;

    public static int light_blue_600 = 2131034238;

    public static int light_blue_900 = 2131034239;

    public static int light_blue_A200 = 2131034240;

    public static int light_blue_A400 = 2131034241;

    public static int purple_200 = 2131034877;

    public static int purple_500 = 2131034878;

    public static int purple_700 = 2131034879;

    public static int startColor = 2131034886;

    public static int teal_200 = 2131034893;

    public static int teal_700 = 2131034894;

    public static int white = 2131034897;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131099729;

    public static int activity_vertical_margin = 2131099730;

    public static int fab_margin = 2131099800;

    public static int margin_bottom = 2131100195;

    public static int nav_header_height = 2131100432;

    public static int nav_header_vertical_spacing = 2131100433;
  }

  public static final class drawable {
    private drawable() {}

    public static int baseline_arrow_back_ios_24 = 2131165309;

    public static int baseline_attach_file_24 = 2131165310;

    public static int baseline_chat_24 = 2131165311;

    public static int baseline_check_circle_24 = 2131165312;

    public static int baseline_chevron_right_24 = 2131165313;

    public static int baseline_close_24 = 2131165314;

    public static int baseline_do_disturb_24 = 2131165315;

    public static int baseline_edit_24 = 2131165316;

    public static int baseline_emergency_24 = 2131165317;

    public static int baseline_emoji_emotions_24 = 2131165318;

    public static int baseline_error_outline_24 = 2131165319;

    public static int baseline_flutter_dash_24 = 2131165320;

    public static int baseline_games_24 = 2131165321;

    public static int baseline_help_24 = 2131165322;

    public static int baseline_image_24 = 2131165323;

    public static int baseline_language_24 = 2131165324;

    public static int baseline_lock_24 = 2131165325;

    public static int baseline_manage_accounts_24 = 2131165326;

    public static int baseline_menu_24 = 2131165327;

    public static int baseline_mic_24 = 2131165328;

    public static int baseline_monetization_on_24 = 2131165329;

    public static int baseline_more_vert_24 = 2131165330;

    public static int baseline_photo_camera_24 = 2131165331;

    public static int baseline_remove_red_eye_24 = 2131165332;

    public static int baseline_send_24 = 2131165333;

    public static int baseline_sentiment_satisfied_alt_24 = 2131165334;

    public static int baseline_settings_24 = 2131165335;

    public static int baseline_share_24 = 2131165336;

    public static int baseline_volume_off_24 = 2131165337;

    public static int baseline_volume_up_24 = 2131165338;

    public static int bolsa_dinero = 2131165339;

    public static int bot = 2131165340;

    public static int calificar = 2131165350;

    public static int casa = 2131165351;

    public static int check = 2131165352;

    public static int circular_progress_drawable = 2131165353;

    public static int colombia = 2131165355;

    public static int csv = 2131165375;

    public static int custom_progressbar = 2131165376;

    public static int custom_progressbar_bonificacion = 2131165377;

    public static int dado1 = 2131165378;

    public static int dado2 = 2131165379;

    public static int dado3 = 2131165380;

    public static int dado4 = 2131165381;

    public static int dado5 = 2131165382;

    public static int dado6 = 2131165383;

    public static int dinero = 2131165389;

    public static int documentos = 2131165390;

    public static int elemental = 2131165391;

    public static int emoji_mala_suerte = 2131165392;

    public static int excel = 2131165393;

    public static int experto = 2131165394;

    public static int facebook = 2131165395;

    public static int ficha1 = 2131165396;

    public static int ficha2 = 2131165397;

    public static int flechajuega = 2131165398;

    public static int fondo_perfil = 2131165399;

    public static int fondo_puzzle = 2131165400;

    public static int fondo_tableros = 2131165401;

    public static int goku = 2131165402;

    public static int ic_launcher_background = 2131165409;

    public static int ic_launcher_foreground = 2131165410;

    public static int ic_menu_camera = 2131165414;

    public static int ic_menu_gallery = 2131165415;

    public static int ic_menu_slideshow = 2131165416;

    public static int icono_amigos = 2131165422;

    public static int icono_buscar_jugador = 2131165423;

    public static int icono_cerrar = 2131165424;

    public static int icono_chat = 2131165425;

    public static int icono_copiar = 2131165426;

    public static int icono_correo = 2131165427;

    public static int icono_dinero = 2131165428;

    public static int icono_gjuegos = 2131165429;

    public static int icono_historial = 2131165430;

    public static int icono_linea = 2131165431;

    public static int icono_mas = 2131165432;

    public static int icono_moneda = 2131165433;

    public static int icono_pdf = 2131165434;

    public static int icono_practicar = 2131165435;

    public static int icono_retirar = 2131165436;

    public static int icono_twitter = 2131165437;

    public static int icono_voz = 2131165438;

    public static int icono_word = 2131165439;

    public static int imagen_ads = 2131165441;

    public static int imagen_ganador = 2131165442;

    public static int imagen_perdedor = 2131165443;

    public static int imagenfondo = 2131165444;

    public static int intermedio = 2131165445;

    public static int juegopuzzle = 2131165446;

    public static int jugadores = 2131165447;

    public static int login_google = 2131165448;

    public static int lupa = 2131165449;

    public static int maestro = 2131165462;

    public static int mapa_1 = 2131165463;

    public static int mapa_2 = 2131165464;

    public static int mapa_3 = 2131165465;

    public static int mapa_4 = 2131165466;

    public static int memoriajuego = 2131165477;

    public static int menu_back = 2131165478;

    public static int menu_back_state = 2131165479;

    public static int menu_item_padding = 2131165480;

    public static int moneda_video = 2131165481;

    public static int nequi = 2131165520;

    public static int novato = 2131165533;

    public static int parchisjuego = 2131165536;

    public static int partida = 2131165537;

    public static int pdf = 2131165538;

    public static int principiante = 2131165539;

    public static int progress_gradient = 2131165540;

    public static int restart = 2131165541;

    public static int sala = 2131165543;

    public static int serpientes = 2131165544;

    public static int side_nav_bar = 2131165545;

    public static int supremo = 2131165546;

    public static int tablero1 = 2131165547;

    public static int telegram = 2131165548;

    public static int txt = 2131165552;

    public static int user = 2131165553;

    public static int whatsapp = 2131165554;

    public static int word = 2131165555;
  }

  public static final class font {
    private font() {}

    public static int bubblekids = 2131230720;

    public static int cher = 2131230721;

    public static int davenvale = 2131230722;

    public static int hand1 = 2131230723;

    public static int hand2 = 2131230724;

    public static int mikado = 2131230725;

    public static int milkynice = 2131230726;

    public static int miss = 2131230727;

    public static int nino = 2131230728;

    public static int numeros = 2131230729;

    public static int nunito_regular = 2131230730;

    public static int nunito_semibold = 2131230731;
  }

  public static final class id {
    private id() {}

    public static int ApodoUser = 2131296257;

    public static int FirstFragment = 2131296262;

    public static int LayoutCodigo = 2131296263;

    public static int SecondFragment = 2131296271;

    public static int action_FirstFragment_to_SecondFragment = 2131296312;

    public static int action_SecondFragment_to_FirstFragment = 2131296313;

    public static int action_settings = 2131296330;

    public static int amarillo1 = 2131296342;

    public static int amarillo2 = 2131296343;

    public static int amarilloAmigos = 2131296344;

    public static int amarilloChat = 2131296345;

    public static int amarilloEnlinea = 2131296346;

    public static int amarilloPracticar = 2131296347;

    public static int btnAbandonar = 2131296383;

    public static int btnCambiarNumeroNequi = 2131296384;

    public static int btnCerrarApp = 2131296385;

    public static int btnCerrarChat = 2131296386;

    public static int btnCerrarSesion = 2131296387;

    public static int btnChat = 2131296388;

    public static int btnChatPartida = 2131296389;

    public static int btnDescargar = 2131296390;

    public static int btnGuardarNequi = 2131296391;

    public static int btnInformacion = 2131296392;

    public static int btnJuegos = 2131296393;

    public static int btnJugar = 2131296394;

    public static int btnLogin = 2131296395;

    public static int btnLupa = 2131296396;

    public static int btnMostraImagenOrignal = 2131296397;

    public static int btnMostraImagenOrignal2 = 2131296398;

    public static int btnOcultarrecompensado = 2131296399;

    public static int btnParchis = 2131296400;

    public static int btnPuzzle = 2131296401;

    public static int btnRecargar = 2131296402;

    public static int btnRecargarNequi = 2131296403;

    public static int btnRetirar = 2131296404;

    public static int btnSerpientes = 2131296405;

    public static int btnSonido = 2131296406;

    public static int btnSoporte = 2131296407;

    public static int btnUnirme = 2131296408;

    public static int btnVideorecompensado = 2131296409;

    public static int btncerrarModal = 2131296410;

    public static int btncerrarModalGanador = 2131296411;

    public static int btncerrarModalLogin = 2131296412;

    public static int btndado = 2131296413;

    public static int btnenviar = 2131296414;

    public static int button_first = 2131296417;

    public static int button_second = 2131296418;

    public static int cantidaVistasVideo = 2131296423;

    public static int card10x10 = 2131296424;

    public static int cardAmigos = 2131296425;

    public static int cardAprobado = 2131296426;

    public static int cardBonificaciones = 2131296427;

    public static int cardCambioColorDado = 2131296428;

    public static int cardEnlinea = 2131296429;

    public static int cardPartidas = 2131296430;

    public static int cardPracticar = 2131296431;

    public static int cardTransacciones = 2131296432;

    public static int cardView = 2131296433;

    public static int cardView2 = 2131296434;

    public static int cardView3 = 2131296435;

    public static int cardViewTiempoUser1 = 2131296436;

    public static int cardViewTiempoUser2 = 2131296437;

    public static int cardrecompensas = 2131296440;

    public static int drawer = 2131296506;

    public static int emoji1 = 2131296516;

    public static int emoji2 = 2131296517;

    public static int emoji3 = 2131296518;

    public static int emoji4 = 2131296519;

    public static int emoji5 = 2131296520;

    public static int emoji6 = 2131296521;

    public static int fab = 2131296530;

    public static int gridLayout10x10 = 2131296554;

    public static int gridLayout3x3 = 2131296555;

    public static int gridLayout4x4 = 2131296556;

    public static int gridLayout5x5 = 2131296557;

    public static int guideline_horizontal_end = 2131296561;

    public static int guideline_horizontal_start = 2131296562;

    public static int guideline_vertical_end = 2131296563;

    public static int guideline_vertical_start = 2131296564;

    public static int imageView = 2131296579;

    public static int imagenNivel = 2131296583;

    public static int imgActivo = 2131296584;

    public static int imgChatUser = 2131296585;

    public static int imgJuego = 2131296586;

    public static int imgSonido = 2131296587;

    public static int imgUser = 2131296588;

    public static int imgUser1 = 2131296589;

    public static int imgUser2 = 2131296590;

    public static int imgUserBuscar = 2131296591;

    public static int imgoriginalPuzzle = 2131296592;

    public static int imgpesos = 2131296593;

    public static int includeJugadores = 2131296595;

    public static int jugador1 = 2131296603;

    public static int jugador2 = 2131296604;

    public static int layoutBonificaciones = 2131296609;

    public static int layoutChat = 2131296610;

    public static int layoutEmojis = 2131296611;

    public static int layoutImgPuzzle = 2131296612;

    public static int layoutJugadores = 2131296613;

    public static int layoutPremios = 2131296614;

    public static int layoutTablero = 2131296615;

    public static int layoutTransacciones = 2131296616;

    public static int layoutreloj = 2131296617;

    public static int layouttxtCodigoSala = 2131296618;

    public static int linearLayout2 = 2131296626;

    public static int linearPager2 = 2131296627;

    public static int lottieAnimationView = 2131296631;

    public static int lottieJuegos = 2131296632;

    public static int main = 2131296636;

    public static int memoriaConetados = 2131296663;

    public static int mobile_navigation = 2131296669;

    public static int nav_gallery = 2131296704;

    public static int nav_graph = 2131296705;

    public static int nav_home = 2131296706;

    public static int nav_host_fragment_content_main = 2131296708;

    public static int nav_matematicas = 2131296709;

    public static int nav_slideshow = 2131296710;

    public static int nombreJuego = 2131296723;

    public static int parchisConectados = 2131296755;

    public static int progresbarRespuesta = 2131296770;

    public static int progressBar = 2131296771;

    public static int progressBarBonificacion100 = 2131296772;

    public static int progressBarBonificacion200 = 2131296773;

    public static int progressBarBonificacion300 = 2131296774;

    public static int puzzleConectados = 2131296777;

    public static int recyclerChat = 2131296781;

    public static int recyclerJugadores = 2131296782;

    public static int recyclerPartidas = 2131296783;

    public static int recyclerTableros = 2131296784;

    public static int recyclerTablerosAmigos = 2131296785;

    public static int recyclerTablerosPracticar = 2131296786;

    public static int recyclerTransacciones = 2131296787;

    public static int serpientesConectados = 2131296823;

    public static int splashIcono = 2131296844;

    public static int splashJuegos = 2131296845;

    public static int textView3 = 2131296889;

    public static int texto = 2131296899;

    public static int textview_first = 2131296900;

    public static int textview_second = 2131296901;

    public static int tiempoPartida = 2131296902;

    public static int toolbar = 2131296908;

    public static int txt4x4 = 2131296920;

    public static int txtBonificacion = 2131296921;

    public static int txtBonificacionx100 = 2131296922;

    public static int txtBonificacionx200 = 2131296923;

    public static int txtBonificacionx300 = 2131296924;

    public static int txtConteoPartidas = 2131296925;

    public static int txtCorreo = 2131296926;

    public static int txtCuenta = 2131296927;

    public static int txtCuetaRetiro = 2131296928;

    public static int txtDinero = 2131296929;

    public static int txtDineroGanancias = 2131296930;

    public static int txtEnLinea = 2131296931;

    public static int txtError = 2131296932;

    public static int txtEspereExporte = 2131296933;

    public static int txtEstado = 2131296934;

    public static int txtFecha = 2131296935;

    public static int txtGanacias = 2131296936;

    public static int txtJugadoresPartidas = 2131296937;

    public static int txtMOvimientos = 2131296938;

    public static int txtMensaje = 2131296939;

    public static int txtMovimientosPuzzle = 2131296940;

    public static int txtNivel = 2131296941;

    public static int txtNumeroNequiCobro = 2131296942;

    public static int txtNumeroPartidas = 2131296943;

    public static int txtOnline = 2131296944;

    public static int txtPorcentajeProgreesbar = 2131296945;

    public static int txtPracticar = 2131296946;

    public static int txtPrecio = 2131296947;

    public static int txtPreparado = 2131296948;

    public static int txtRetiro = 2131296949;

    public static int txtTiempo = 2131296950;

    public static int txtUser = 2131296951;

    public static int txtValorDepositar = 2131296952;

    public static int txtValorRetiro = 2131296953;

    public static int txtcodigo = 2131296954;

    public static int txtcodigoAbandonar = 2131296955;

    public static int txtcodigoNequi2 = 2131296956;

    public static int txtcodigoNequiNuevo = 2131296957;

    public static int txtcodigoSala = 2131296958;

    public static int txterror = 2131296959;

    public static int txtnombreGanador = 2131296960;

    public static int txttableros = 2131296961;

    public static int valorJuego = 2131296967;

    public static int video1 = 2131296969;

    public static int video2 = 2131296970;

    public static int video3 = 2131296971;

    public static int video4 = 2131296972;

    public static int video5 = 2131296973;

    public static int video6 = 2131296974;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 2131492892;

    public static int activity_main2 = 2131492893;

    public static int activity_play = 2131492894;

    public static int activity_play_parchis = 2131492895;

    public static int activity_puzzle = 2131492896;

    public static int activity_splash = 2131492897;

    public static int chat = 2131492905;

    public static int content_main = 2131492906;

    public static int fragment_first = 2131492923;

    public static int fragment_second = 2131492924;

    public static int item_chat = 2131492926;

    public static int item_juegos = 2131492927;

    public static int item_jugadores = 2131492928;

    public static int item_partida = 2131492929;

    public static int item_tablero = 2131492930;

    public static int item_transacciones = 2131492931;

    public static int layout_mi_perfil = 2131492932;

    public static int layout_play_parchis = 2131492933;

    public static int layout_play_puzzle = 2131492934;

    public static int layout_transacciones = 2131492935;

    public static int modal_actualizacion = 2131492956;

    public static int modal_cambiar_cuenta = 2131492957;

    public static int modal_ganador_perdedor = 2131492958;

    public static int modal_login = 2131492959;

    public static int modal_perfil = 2131492960;

    public static int modal_recargar = 2131492962;

    public static int modal_retiro = 2131492963;

    public static int modal_video_recompensas = 2131492964;

    public static int nav_header_main = 2131492997;

    public static int partidas = 2131493014;

    public static int toast_personalizado = 2131493019;
  }

  public static final class menu {
    private menu() {}

    public static int activity_main_drawer = 2131623936;

    public static int main = 2131623937;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_round = 2131689473;
  }

  public static final class navigation {
    private navigation() {}

    public static int mobile_navigation = 2131755008;

    public static int nav_graph = 2131755009;
  }

  public static final class raw {
    private raw() {}

    public static int dados = 2131886080;

    public static int debo_ganar_esta_partida = 2131886081;

    public static int ganador = 2131886083;

    public static int inicia_partida = 2131886084;

    public static int inicio = 2131886085;

    public static int mevoycomouncohete = 2131886086;

    public static int movimiento = 2131886087;

    public static int perdedor = 2131886088;

    public static int que_mala_suerte = 2131886089;

    public static int sonido_escalera = 2131886090;

    public static int sonido_serpiente = 2131886091;

    public static int tono_juege = 2131886092;

    public static int toque = 2131886093;

    public static int toque2 = 2131886094;
  }

  public static final class string {
    private string() {}

    public static int action_settings = 2131951643;

    public static int app_name = 2131951645;

    public static int close = 2131951658;

    public static int default_web_client_id = 2131951678;

    public static int dominio = 2131951680;

    public static int dominio_api = 2131951681;

    public static int dominio_descargas = 2131951682;

    public static int dominio_parchis = 2131951683;

    public static int dominio_serpientes = 2131951684;

    public static int dummy_button = 2131951685;

    public static int dummy_content = 2131951686;

    public static int first_fragment_label = 2131951696;

    public static int gcm_defaultSenderId = 2131951697;

    public static int google_api_key = 2131951698;

    public static int google_app_id = 2131951699;

    public static int google_crash_reporting_api_key = 2131951700;

    public static int google_storage_bucket = 2131951701;

    public static int lorem_ipsum = 2131951705;

    public static int menu_gallery = 2131951744;

    public static int menu_home = 2131951745;

    public static int menu_slideshow = 2131951746;

    public static int nav_header_desc = 2131951816;

    public static int nav_header_subtitle = 2131951817;

    public static int nav_header_title = 2131951818;

    public static int navigation_drawer_close = 2131951819;

    public static int navigation_drawer_open = 2131951820;

    public static int next = 2131951821;

    public static int open = 2131951832;

    public static int politica = 2131951838;

    public static int previous = 2131951839;

    public static int project_id = 2131951840;

    public static int second_fragment_label = 2131951852;

    public static int title_activity_puzzle = 2131951856;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_IASCAN = 2132017241;

    public static int BottomSheetDialogTheme = 2132017440;

    public static int FullScreenDialog = 2132017459;

    public static int RedAccent = 2132017494;

    public static int ThemeOverlay_IASCAN_FullscreenContainer = 2132017817;

    public static int Theme_AppCompat_NoActionBar = 2132017720;

    public static int Theme_IASCAN = 2132017728;

    public static int Theme_IASCAN_AppBarOverlay = 2132017729;

    public static int Theme_IASCAN_Fullscreen = 2132017730;

    public static int Theme_IASCAN_NoActionBar = 2132017731;

    public static int Theme_IASCAN_PopupOverlay = 2132017732;

    public static int Widget_Theme_IASCAN_ActionBar_Fullscreen = 2132018298;

    public static int Widget_Theme_IASCAN_ButtonBar_Fullscreen = 2132018299;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] FullscreenAttrs;

    public static int FullscreenAttrs_fullscreenBackgroundColor;

    public static int FullscreenAttrs_fullscreenTextColor;
    static {
      FullscreenAttrs_fullscreenBackgroundColor = 0;
      FullscreenAttrs_fullscreenTextColor = 1;

      FullscreenAttrs = new int[] {
        2130903582,
        2130903583
      };
    }
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;
  }
}
