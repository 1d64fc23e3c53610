/*
 * Lists the subtypes of clinical-history records. Each subtype has a stable id, the
 * TipoRegistroHistoricoClinicoEnum ids it applies to, a display name, and a lower-case, mostly
 * unaccented filter text. The entries are grouped by record type: consultation-like care, dental
 * care, food consumption, home visit, home care and group activity. getEnumById finds an entry by
 * id through a map built once from all entries.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

enum class SubtipoAtendimentoHistoricoClinicoEnum(
    val id: Long,
    val tiposAtendId: List<Long>,
    val nome: String,
    val nomeFiltro: String,
) {
    /**
     * Each of the four general consultation subtypes applies to consultation, prenatal, childcare
     * and postpartum records, so one subtype id can match a record of any of these four types.
     */
    CONSULTA(
        1,
        listOf(
            TipoRegistroHistoricoClinicoEnum.CONSULTA.id,
            TipoRegistroHistoricoClinicoEnum.PRE_NATAL.id,
            TipoRegistroHistoricoClinicoEnum.PUERICULTURA.id,
            TipoRegistroHistoricoClinicoEnum.PUERPERIO.id,
        ),
        "Consulta",
        "consulta",
    ),
    CONSULTA_DIA(
        2,
        listOf(
            TipoRegistroHistoricoClinicoEnum.CONSULTA.id,
            TipoRegistroHistoricoClinicoEnum.PRE_NATAL.id,
            TipoRegistroHistoricoClinicoEnum.PUERICULTURA.id,
            TipoRegistroHistoricoClinicoEnum.PUERPERIO.id,
        ),
        "Consulta no dia",
        "consulta no dia",
    ),
    CONSULTA_PROGRAMADA_CUIDADO_CONTINUADO(
        3,
        listOf(
            TipoRegistroHistoricoClinicoEnum.CONSULTA.id,
            TipoRegistroHistoricoClinicoEnum.PRE_NATAL.id,
            TipoRegistroHistoricoClinicoEnum.PUERICULTURA.id,
            TipoRegistroHistoricoClinicoEnum.PUERPERIO.id,
        ),
        "Consulta programada / Cuidado continuado",
        "consulta programada / cuidado continuado",
    ),
    URGENCIA(
        4,
        listOf(
            TipoRegistroHistoricoClinicoEnum.CONSULTA.id,
            TipoRegistroHistoricoClinicoEnum.PRE_NATAL.id,
            TipoRegistroHistoricoClinicoEnum.PUERICULTURA.id,
            TipoRegistroHistoricoClinicoEnum.PUERPERIO.id,
        ),
        "Urgência",
        "urgencia",
    ),

    /**
     * From here to CONSULTA_MANUTENCAO, each subtype applies only to dental care records.
     */
    CONSULTA_AGENDADA_ODONTO(
        5,
        listOf(TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id),
        "Consulta agendada",
        "consulta agendada",
    ),

    ESCUTA_INICIAL_ORIENTACAO(
        6,
        listOf(TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id),
        "Escuta inicial / Orientação",
        "escuta inicial / orientacao",
    ),
    /**
     * This entry has the same nome and nomeFiltro as CONSULTA_DIA, and URGENCIA_ODONTO does the
     * same with URGENCIA. The text cannot tell them apart; only id and tiposAtendId differ.
     */
    CONSULTA_DIA_ODONTO(7, listOf(TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id), "Consulta no dia", "consulta no dia"),
    URGENCIA_ODONTO(8, listOf(TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id), "Urgência", "urgencia"),
    /**
     * The filter text holds both the spelled-out word and the ordinal form, so either one appears
     * in it.
     */
    PRIMEIRA_CONSULTA(9, listOf(TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id), "1ª consulta", "primeira 1ª consulta"),
    CONSULTA_RETORNO(10, listOf(TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id), "Consulta de retorno", "consulta de retorno"),
    CONSULTA_MANUTENCAO(
        11,
        listOf(TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id),
        "Consulta de manutenção",
        "consulta de manutencao",
    ),

    /**
     * The food-consumption subtypes split by age band: under 6 months, 6 to 23 months, and 2 years
     * or more (ids 12 to 14).
     */
    CRIANCAS_MENORES_6_MESES(
        12,
        listOf(TipoRegistroHistoricoClinicoEnum.CONSUMO_ALIMENTAR.id),
        "Crianças menores de 6 meses",
        "criancas menores de 6 meses",
    ),
    CRIANCAS_6_A_23_MESES(
        13,
        listOf(TipoRegistroHistoricoClinicoEnum.CONSUMO_ALIMENTAR.id),
        "Crianças de 6 a 23 meses",
        "criancas de 6 a 23 meses",
    ),
    CIDADAOS_MAIORES_2_ANOS(
        14,
        listOf(TipoRegistroHistoricoClinicoEnum.CONSUMO_ALIMENTAR.id),
        "Cidadãos com 2 anos ou mais",
        "cidadaos com 2 anos ou mais",
    ),

    /**
     * Home-visit outcomes, ids 15 to 17, all tied to the VISITA_DOMICILIAR record type.
     */
    VISITA_REALIZADA(15, listOf(TipoRegistroHistoricoClinicoEnum.VISITA_DOMICILIAR.id), "Visita realizada", "visita realizada"),
    VISITA_RECUSADA(16, listOf(TipoRegistroHistoricoClinicoEnum.VISITA_DOMICILIAR.id), "Visita recusada", "visita recusada"),
    CIDADAO_AUSENTE(17, listOf(TipoRegistroHistoricoClinicoEnum.VISITA_DOMICILIAR.id), "Cidadão ausente", "cidadao ausente"),

    /**
     * Home-care subtypes, ids 18 to 20, all tied to ATENDIMENTO_DOMICILIAR.
     */
    NAO_PROGRAMADA(18, listOf(TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_DOMICILIAR.id), "Não programada", "nao programada"),
    PROGRAMADA(19, listOf(TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_DOMICILIAR.id), "Programada", "programada"),
    VISITA_DOMICILIAR_POS_OBITO(
        20,
        listOf(TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_DOMICILIAR.id),
        "Visita domiciliar pós-óbito",
        "visita domiciliar pos obito",
    ),

    /**
     * Group-activity subtypes, ids 21 to 27, all tied to ATIVIDADE_COLETIVA.
     */
    EDUCACAO_SAUDE(21, listOf(TipoRegistroHistoricoClinicoEnum.ATIVIDADE_COLETIVA.id), "Educação em saúde", "educacao em saude"),
    ATENDIMENTO_GRUPO(22, listOf(TipoRegistroHistoricoClinicoEnum.ATIVIDADE_COLETIVA.id), "Atendimento em grupo", "atendimento em grupo"),
    AVALIACAO_PROCEDIMENTO_COLETIVO(
        23,
        listOf(TipoRegistroHistoricoClinicoEnum.ATIVIDADE_COLETIVA.id),
        "Avaliação / Procedimento coletivo",
        "avalicacao procedimento coletivo",
    ),
    MOBILIZACAO_SOCIAL(24, listOf(TipoRegistroHistoricoClinicoEnum.ATIVIDADE_COLETIVA.id), "Mobilização social", "mobilizacao social"),
    REUNIAO_DE_EQUIPE(25, listOf(TipoRegistroHistoricoClinicoEnum.ATIVIDADE_COLETIVA.id), "Reunião de equipe", "reuniao de equipe"),
    REUNIAO_COM_OUTRAS_EQUIPES_DE_SAUDE(
        26,
        listOf(TipoRegistroHistoricoClinicoEnum.ATIVIDADE_COLETIVA.id),
        "Reunião com outras equipes de saúde",
        "reuniao com outras equipes de saude",
    ),
    REUNIAO_INTERSETORIAL_CONSELHO_LOCAL_DE_SAUDE_CONTROLE_SOCIAL(
        27,
        listOf(TipoRegistroHistoricoClinicoEnum.ATIVIDADE_COLETIVA.id),
        "Reunião intersetorial / Conselho local de saúde / Controle social",
        "reuniao intersetorial / conselho local de saude / controle social",
    ),
    ;

    companion object {
        /**
         * The ids run from 1 to 27 with no repeats, so associateBy keeps one entry per id. If two
         * entries shared an id, the later one would replace the earlier without warning.
         */
        private val subtipoAtendimentoMap = values().associateBy { it.id }

        /**
         * Returns null both for a null id and for an id not in the map, such as 0 or 28.
         */
        fun getEnumById(id: Long?) = id?.let { subtipoAtendimentoMap[id] }
    }
}
