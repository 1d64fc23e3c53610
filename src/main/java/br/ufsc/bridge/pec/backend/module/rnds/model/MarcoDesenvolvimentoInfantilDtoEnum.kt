/*
 * Lists child development milestones, pairing each numeric code with a camelCase property name,
 * and turns a code back into its entry. A caller holding only a code reaches the entry through
 * getByCode and then reads propertyName from it. The two fields are the only data an entry
 * carries, and nothing links one entry to another.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

enum class MarcoDesenvolvimentoInfantilDtoEnum(
    val code: Long,
    val propertyName: String
) {
    /**
     * Codes start at 8 and rise by one per entry up to 75, for 68 entries in all. A new milestone
     * needs a code no other entry uses, since getByCode returns only the first match.
     */
    POSTURA(8, "postura"),
    OBSERVA_ROSTO(9, "observaRosto"),
    REAGE_SOM(10, "reageSom"),
    ELEVA_CABECA(11, "elevaCabeca"),
    /**
     * The property name need not repeat the constant's name: SORRI carries sorriQuandoEstimulada,
     * so readers of propertyName get that longer string.
     */
    SORRI(12, "sorriQuandoEstimulada"),
    ABRE_MAOS(13, "abreAsMaos"),
    EMITE_SONS(14, "emiteSons"),
    MOVIMENTA_MEMBROS(15, "movimentaMembros"),
    RESPONDE_CONTATO_SOCIAL(16, "respondeAtivamenteContatoSocial"),
    SEGURA_OBJETOS(17, "seguraObjetos"),
    EMITE_SONS_RI_ALTO(18, "emiteSonsRiAlto"),
    LEVANTA_CABECA(19, "levantaCabecaApoiaAntebracos"),
    BUSCA_OBJETOS(20, "buscaAtivaObjetos"),
    LEVA_OBJETOS_BOCA(21, "levaObjetosBoca"),
    LOCALIZA_SOM(22, "localizaSom"),
    MUDA_POSICAO(23, "mudaPosicaoRola"),
    BRINCA_ESCONDE_ACHOU(24, "brincaEscondeAchou"),
    TRANSFERE_OBJETOS_MAOS(25, "transfereObjetosMaos"),
    DUPLICA_SILABAS(26, "duplicaSilabas"),
    SENTA_EM_APOIO(27, "sentaEmApoio"),
    IMITA_GESTOS(28, "imitaGestos"),
    FAZ_PINCA(29, "fazPinca"),
    PRODUZ_JARGAO(30,  "produzJargao"),
    ANDA_COM_APOIO(31, "andaComApoio"),
    MOSTRA_O_QUE_QUER(32, "mostraOQueQuer"),
    COLOCA_BLOCOS_CANECA(33, "colocaBlocosCaneca"),
    DIZ_UMA_PALAVRA(34, "dizUmaPalavra"),
    ANDA_SEM_APOIO(35, "andaSemApoio"),
    USA_COLHER_GARFO(36, "usaColherOuGarfo"),
    CONSTROI_TORRE_DOIS_CUBOS(37, "constroiTorreDoisCubos"),
    FALA_TRES_PALAVRAS(38, "falaTresPalavras"),
    ANDA_TRAS(39, "andaParaTras"),
    TIRA_ROUPA(40, "tiraRoupa"),
    CONSTROI_TORRE_TRES_CUBOS(41, "constroiTorreTresCubos"),
    APONTA_DUAS_FIGURAS(42, "apontaDuasFiguras"),
    CHUTA_BOLA(43, "chutaBola"),
    VESTE_COM_SUPERVISAO(44, "vesteComSupervisao"),
    CONSTROI_TORRE_SEIS_CUBOS(45, "constroiTorreSeisCubos"),
    FRASES_COM_DUAS_PALAVRAS(46, "frasesComDuasPalavras"),
    PULA_AMBOS_PES(47, "pulaAmbosPes"),
    BRINCA_COM_OUTRAS_CRIANCAS(48, "brincaOutrasCriancas"),
    IMITA_DESENHO_LINHA(49, "imitaDesenhoLinha"),
    RECONHECE_DUAS_ACOES(50, "reconheceDuasAcoes"),
    ARREMESSA_BOLA(51, "arremessaBola"),
    VESTE_CAMISA(52, "vesteCamisa"),
    MOVE_POLEGAR_MAO_FECHADA(53, "movePolegarMaoFechada"),
    /**
     * Renaming this constant would leave the string compreendeDoisAdjetivos unchanged, even though
     * it is spelled differently from the constant.
     */
    COMPRENDE_DOIS_ADJETIVOS(54, "compreendeDoisAdjetivos"),
    EQUILIBRA_PE_UM_SEGUNDO(55, "equilibraCadaPeUmSegundo"),
    EMPARELHA_CORES(56, "emparelhaCores"),
    COPIA_CIRCULOS(57, "copiaCirculos"),
    FALA_CLARAMENTE(58, "falaClaramente"),
    PULA_UM_PE(59, "pulaUmPeSo"),
    VESTE_SEM_AJUDA(60, "vesteSemAjuda"),
    COPIA_CRUZ(61, "copiaCruz"),
    COMPRENDE_QUATRO_PREPOSICOES(62, "compreendeQuatroPreposicoes"),
    EQUILIBRA_PE_TRES_SEGUNDOS(63, "equilibraCadaPeTresSegundos"),
    ESCOVA_DENTES(64, "escovaDentesSemAjuda"),
    APONTA_LINHA_COMPRIDA(65, "apontaLinhaMaisComprida"),
    DEFINE_CINCO_PALAVRAS(66, "defineCincoPalavras"),
    EQUILIBRA_PE_CINCO_SEGUNDOS(67, "equilibraCadaPeCincoSegundos"),
    BRINCA_FAZ_DE_CONTA(68, "brincaFazDeConta"),
    DESENHA_PESSOA_SEIS_PARTES(69, "desenhaPessoaComSeisPartes"),
    FAZ_ANALOGIA(70, "fazAnalogia"),
    MARCHA_PONTA_CALCANHAR(71, "marchaPontaCalcanhar"),
    ACEITA_SEGUE_REGRAS(72, "aceitaESegueRegrasNosJogos"),
    COPIA_QUADRADO(73, "copiaQuadrado"),
    DEFINE_SETE_PALAVRAS(74, "defineSetePalavras"),
    EQUILIBRA_PE_SETE_SEGUNDOS(75, "equilibraCadaPeSeteSegundos");

    companion object {
        /**
         * Scans the entries in declared order on each call and accepts no null code. getByCode(12)
         * gives SORRI, while a code outside 8 to 75, such as 7 or 76, gives null.
         */
        fun getByCode(code: Long): MarcoDesenvolvimentoInfantilDtoEnum? =
            entries.find { it.code == code }
    }
}
