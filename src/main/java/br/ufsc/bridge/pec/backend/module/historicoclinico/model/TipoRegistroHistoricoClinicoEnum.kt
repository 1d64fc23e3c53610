/*
 * Maps each history record type to a numeric id, a search name and, for the types that are
 * professional attendances, the TipoAtendimentoProfissionalEnum constant behind it. The companion
 * resolves a constant from an id and turns a selection of record types into the attendance types
 * that filter the recent-attendance query.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum

/**
 * Presentation type of a clinical history record. A type that is also a professional attendance type
 * takes that type's id, so tipoAtendProfId and tipoApresentacaoId can be compared directly.
 * nomeFiltro is the lower-cased, accent-free name searched by TiposRegistroQuery.
 */
enum class TipoRegistroHistoricoClinicoEnum(
    val id: Long,
    val nomeFiltro: String,
    val tipoAtendimentoProfissional: TipoAtendimentoProfissionalEnum? = null,
) {
    CONSULTA(TipoAtendimentoProfissionalEnum.CONSULTA.id, "consulta", TipoAtendimentoProfissionalEnum.CONSULTA),
    PRE_NATAL(TipoAtendimentoProfissionalEnum.PRE_NATAL.id, "pre-natal", TipoAtendimentoProfissionalEnum.PRE_NATAL),
    PUERPERIO(TipoAtendimentoProfissionalEnum.PUERPERIO.id, "puerperio", TipoAtendimentoProfissionalEnum.PUERPERIO),
    PUERICULTURA(TipoAtendimentoProfissionalEnum.PUERICULTURA.id, "puericultura", TipoAtendimentoProfissionalEnum.PUERICULTURA),
    ATENDIMENTO_ODONTOLOGICO(
        TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO.id,
        "atendimento odontologico",
        TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO,
    ),
    ATENDIMENTO_DOMICILIAR(
        TipoAtendimentoProfissionalEnum.ATENDIMENTO_DOMICILIAR.id,
        "atendimento domiciliar",
        TipoAtendimentoProfissionalEnum.ATENDIMENTO_DOMICILIAR,
    ),
    VACINACAO(TipoAtendimentoProfissionalEnum.VACINACAO.id, "vacinacao", TipoAtendimentoProfissionalEnum.VACINACAO),
    ATENDIMENTO_PROCEDIMENTOS(
        TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS.id,
        "procedimentos",
        TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS,
    ),
    AVALIACAO_ELEGIBILIDADE(
        TipoAtendimentoProfissionalEnum.AVALIACAO_ELEGIBILIDADE.id,
        "avaliacao de elegibilidade",
        TipoAtendimentoProfissionalEnum.AVALIACAO_ELEGIBILIDADE,
    ),
    ESCUTA_INICIAL(TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL.id, "escuta inicial", TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL),
    OBSERVACAO(TipoAtendimentoProfissionalEnum.OBSERVACAO.id, "observacao", TipoAtendimentoProfissionalEnum.OBSERVACAO),
    /**
     * From here on the types have no attendance type and take their own ids; getEnumById returns
     * the first declared constant with a given id, so an attendance id equal to one of these would
     * resolve to the attendance constant.
     */
    PRE_ATENDIMENTO(101, "pre-atendimento"),
    VISITA_DOMICILIAR(102, "visita domiciliar"),
    CONSUMO_ALIMENTAR(103, "marcadores de consumo alimentar"),
    ZIKA(104, "zika / microcefalia"),
    ATIVIDADE_COLETIVA(105, "atividade coletiva"),
    CUIDADO_COMPARTILHADO(106, "cuidado compartilhado"),
    ;

    /**
     * getTipoAtendProfEnumByTipoRegistroHistoricoEnum keeps input order and duplicates: CONSULTA,
     * ZIKA, CONSULTA gives CONSULTA, CONSULTA, and an empty input gives an empty list.
     */
    companion object {
        /**
         * Null for a null id or one outside the constants above.
         */
        fun getEnumById(id: Long?): TipoRegistroHistoricoClinicoEnum? = values().firstOrNull { it.id == id }

        /**
         * The professional attendance types behind the given record types; types with no such
         * attendance (collective activity, shared care...) are dropped.
         */
        fun getTipoAtendProfEnumByTipoRegistroHistoricoEnum(
            tiposRegistro: Collection<TipoRegistroHistoricoClinicoEnum>,
        ): List<TipoAtendimentoProfissionalEnum> = tiposRegistro.mapNotNull { it.tipoAtendimentoProfissional }
    }
}
