/*
 * Maps local dental outcome codes to RNDS codes and priorities, looked up by local code or by
 * priority by scanning values() in declaration order.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.model

enum class MotivoDesfechoOdontoRndsEnum(
    val codigoLocal: Long,
    val codigoRnds: String,
    val prioridade: Int
) {
    PACIENTES_COM_NECESSIDADES_ESPECIAIS(1L, "03", 3),
    CIRURGIA_BMF(2L, "03", 3),
    ENDODONTIA(3L, "03", 3),
    ESTOMATOLOGIA(4L, "03", 3),
    IMPLANTODONTIA(5L, "03", 3),
    ODONTOPEDIATRIA(6L, "03", 3),
    ORTODONTIA_ORTOPEDIA(7L, "03", 3),
    PERIODONTIA(8L, "03", 3),
    PROTESE_DENTARIA(9L, "03", 3),
    RADIOLOGIA(10L, "03", 3),
    OUTROS(11L, "03", 0),
    AGENDAMENTO_P_OUTROS_PROFISSIONAIS_AB(12L, "08", 2),
    AGENDAMENTO_PARA_NASF(13L, "08", 2),
    AGENDAMENTO_P_GRUPOS(14L, "08", 3),
    TRATAMENTO_CONCLUIDO(15L, "01", 3),
    RETORNO_PARA_CONSULTA_AGENDADA(16L, "08", 2),
    ALTA_DO_EPISODIO(17L, "01", 1),
    NAO_SE_APLICA(99L, "03", 0);

    companion object {
        /**
         * Throws NoSuchElementException when no entry has the code, e.g. 20L.
         */
        fun getEnumById(codigoLocal: Long): MotivoDesfechoOdontoRndsEnum {
            return values().first { it.codigoLocal == codigoLocal }
        }

        /**
         * Returns the first declared match, so priority 3 gives "03" (never TRATAMENTO_CONCLUIDO's
         * "01"); a null priority throws.
         */
        fun getCodigoRndsByPrioridade(prioridade: Int?): String {
            return values().first { it.prioridade == prioridade }.codigoRnds
        }
    }
}
