/*
 * Links each RNDS care-character code to a local attendance-type id taken from
 * TipoAtendimentoDbEnum, so a stored attendance type can be turned into the code RNDS expects.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.model

import br.gov.bradebex.esus.model.res.enums.TipoAtendimentoDbEnum

enum class CaraterAtendimentoRndsEnum(
    val codigoRnds: String,
    val codigoTipoAtendimento: Long
) {
    CONSULTA_AGENDADA("03", TipoAtendimentoDbEnum.CONSULTA_AGENDADA.id),
    CONSULTA_AGENDADA_PROGRAMADA("04", TipoAtendimentoDbEnum.CONSULTA_AGENDADA_PROGRAMADA_CUIDADO_CONTINUADO.id),
    
    DEMANDA_ESPONTANEA_CONSULTA("05",
        TipoAtendimentoDbEnum.CONSULTA_NO_DIA.id
    ),
    DEMANDA_ESPONTANEA_URGENCIA("06", TipoAtendimentoDbEnum.ATENDIMENTO_DE_URGENCIA.id);

    companion object {
        /**
         * Returns the first entry in declaration order that carries that id. An id that none of
         * the four entries carries makes first throw NoSuchElementException.
         */
        fun fromCodigoTipoAtendimento(codigoTipoAtendimento: Long) =
            CaraterAtendimentoRndsEnum.values().first { it.codigoTipoAtendimento == codigoTipoAtendimento }
    }
}
