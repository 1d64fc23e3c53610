/*
 * Maps local medication unit ids to RNDS unit codes. Several local ids share one RNDS code, so the
 * mapping only works from local to RNDS. The companion looks units up by local id and lists the
 * local ids it exposes, leaving out the dosed flask variants.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.model

enum class UnidadeMedidaRndsEnum(
    val codigoLocal: Long,
    val codigoRnds: String
) {
    AMPOLA(codigoLocal = 1, codigoRnds = "2"),
    BLISTER(codigoLocal = 2, codigoRnds = "10"),
    CAPSULA(codigoLocal = 3, codigoRnds = "13"),
    CARTELA(codigoLocal = 4, codigoRnds = "71"),
    COMPRIMIDO(codigoLocal = 5, codigoRnds = "19"),
    ENVELOPE(codigoLocal = 6, codigoRnds = "27"),
    FRASCO(codigoLocal = 7, codigoRnds = "31"),
    POTE(codigoLocal = 8, codigoRnds = "75"),
    TUBO(codigoLocal = 9, codigoRnds = "80"),
    BARRA(codigoLocal = 10, codigoRnds = "8"),
    FRASCO_AMPOLA(codigoLocal = 11, codigoRnds = "32"),
    DRAGEA(codigoLocal = 12, codigoRnds = "74"),
    SACHE(codigoLocal = 13, codigoRnds = "76"),
    TABLETE(codigoLocal = 14, codigoRnds = "78"),
    CAIXA(codigoLocal = 15, codigoRnds = "12"),
    DOSE(codigoLocal = 16, codigoRnds = "23"),
    FLACONETE(codigoLocal = 17, codigoRnds = "30"),
    CARPULE(codigoLocal = 18, codigoRnds = "14"),
    /**
     * Shares "31" with FRASCO, so an RNDS code alone can't tell these units apart.
     */
    FRASCO_200_DOSES(codigoLocal = 19, codigoRnds = "31"),
    /**
     * The local ids skip 20, 30, 33 and 38, so getEnumById throws for those values.
     */
    MILILITRO(codigoLocal = 21, codigoRnds = "48"),
    MILIGRAMAS(codigoLocal = 22, codigoRnds = "43"),
    BISNAGA(codigoLocal = 23, codigoRnds = "9"),
    SUPOSITORIO(codigoLocal = 24, codigoRnds = "59"),
    CAPSULA_INALANTE(codigoLocal = 25, codigoRnds = "69"),
    SERINGA_PREENCHIDA(codigoLocal = 26, codigoRnds = "77"),
    PASTILHA(codigoLocal = 27, codigoRnds = "52"),
    SERINGA(codigoLocal = 28, codigoRnds = "57"),
    CARTAO(codigoLocal = 29, codigoRnds = "70"),
    BASTAO(codigoLocal = 31, codigoRnds = "66"),
    BOLSA(codigoLocal = 32, codigoRnds = "11"),
    FRASCO_100_DOSES(codigoLocal = 34, codigoRnds = "31"),
    FRASCO_60_DOSES(codigoLocal = 35, codigoRnds = "31"),
    TUBETE(codigoLocal = 36, codigoRnds = "79"),
    OVULO(codigoLocal = 37, codigoRnds = "64"),
    UNIDADE(codigoLocal = 39, codigoRnds = "62"),
    LATA(codigoLocal = 40, codigoRnds = "40"),
    ADESIVO(codigoLocal = 41, codigoRnds = "1"),
    EMPLASTRO(codigoLocal = 42, codigoRnds = "24"),
    G_GRAMA(codigoLocal = 43, codigoRnds = "33"),
    GOTA(codigoLocal = 44, codigoRnds = "35"),
    PASTILHA_DURA(codigoLocal = 45, codigoRnds = "53"),
    PASTILHA_GOMOSA(codigoLocal = 46, codigoRnds = "54"),
    PILULA(codigoLocal = 47, codigoRnds = "55"),
    ANEL(codigoLocal = 48, codigoRnds = "3"),
    APLICACAO(codigoLocal = 49, codigoRnds = "4"),
    UI(codigoLocal = 50, codigoRnds = "60"),
    GLOBULO(codigoLocal = 51, codigoRnds = "82");

    companion object {
        /**
         * Holds the flask units whose codes repeat FRASCO's "31". getLocalIds drops them, leaving
         * FRASCO as the only entry with that code in the returned ids.
         */
        val frascosDosesList = listOf(
            FRASCO_60_DOSES,
            FRASCO_100_DOSES,
            FRASCO_200_DOSES
        )

        /**
         * Scans in declaration order and throws NoSuchElementException when no unit has the id.
         */
        fun getEnumById(codigoLocal: Long): UnidadeMedidaRndsEnum {
            return values().first { it.codigoLocal == codigoLocal }
        }

        /**
         * Keeps declaration order. The three dosed flasks are removed, so ids 19, 34 and 35 are
         * absent and FRASCO's 7 stays.
         */
        fun getLocalIds(): List<Long> {
            return values()
                .filter { it !in frascosDosesList }
                .map { it.codigoLocal }
        }
    }
}
