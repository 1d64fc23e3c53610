/*
 * Maps local outcome codes to RNDS codes and priorities, looked up by local code or by priority by
 * scanning values() in declaration order.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.model

enum class MotivoDesfechoRndsEnum(
    val codigoLocal: Long,
    val codigoRnds: String,
    val prioridade: Int
) {
    RETORNO_PARA_CONSULTA_AGENDADA(1L, "08", 2),
    RETORNO_PARA_CUIDADO_CONTINUADO_PROGRAMADO(2L, "08", 2),
    AGENDAMENTO_PARA_NASF(3L, "08", 2),
    /**
     * Declared before 4L, so it wins priority lookups for 3; getEnumById goes by code, not
     * position.
     */
    ENCAMINHAMENTO_INTERNO_DO_DIA(11L, "03", 3),
    ENCAMINHAMENTO_PARA_SERVICO_ESPECIALIZADO(4L, "03", 3),
    ENCAMINHAMENTO_PARA_CAPS(5L, "03", 3),
    ENCAMINHAMENTO_PARA_INTERNACAO_HOSPITALAR(6L, "03", 3),
    ENCAMINHAMENTO_PARA_URGENCIA(7L, "03", 3),
    ENCAMINHAMENTO_PARA_SERVICO_ATENCAO_DOMICILIAR(8L, "03", 3),
    ALTA_DO_EPISODIO(9L, "01", 1),
    ENCAMINHAMENTO_INTERSETORIAL(10L, "03", 3),
    AGENDAMENTO_PARA_GRUPOS(12L, "08", 2),
    ENCAMINHAMENTO_OBSERVACAO(13L, "03", 0),
    AGENDAMENTO_PARA_EMULTI(14L, "08", 2);

    companion object {
        /**
         * Throws NoSuchElementException for an unlisted code.
         */
        fun getEnumById(codigoLocal: Long): MotivoDesfechoRndsEnum {
            return values().first { it.codigoLocal == codigoLocal }
        }

        /**
         * A null priority throws, since no entry's priority can equal null.
         */
        fun getCodigoRndsByPrioridade(prioridade: Int?): String {
            return values().first { it.prioridade == prioridade }.codigoRnds
        }
    }
}
