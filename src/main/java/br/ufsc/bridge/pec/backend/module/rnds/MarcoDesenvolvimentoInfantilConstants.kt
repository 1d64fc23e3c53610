package br.ufsc.bridge.pec.backend.module.rnds

/**
 * JsonPath expressions into one bundle entry, so every path starts at $ with either fullUrl or
 * resource. The paths are positional: a milestone is known only by its index in the item arrays.
 * Inserting, removing or reordering items in the JSON moves every later constant onto a different
 * question, and no lookup here will notice. Groups item[0] to item[4] hold nested items, each
 * answered with a coded value. item[0], item[1] and item[2] have 16 entries each (indices 0 to
 * 15), item[3] has 12 (0 to 11) and item[4] has 8 (0 to 7), 68 coded answers in all. Items 5 to 10
 * are not groups. Each carries one free-text answer under valueString, matched to one
 * MARCO_*_VALUE constant. Every path reads answer[0] only, so a second answer on the same item is
 * never reached. A constant's name is tied to its index and not to any code inside the JSON. When
 * adding a milestone, pick the group and index that the JSON itself uses, and keep each group's
 * count in step with it.
 */
object MarcoDesenvolvimentoInfantilConstants {
    // IGNORA_MARCOS
    const val ID_MAXIMO_MARCOS_IGNORADOS = 7L

    // bundle → resource
    const val IDENTIFICADOR_RECURSO = "$.fullUrl"
    /**
     * This is the resource's own id inside resource. It is a different value from
     * IDENTIFICADOR_RECURSO, which is fullUrl on the bundle entry around the resource. Reading one
     * of them does not give the other.
     */
    const val ID_ENTRADA = "$.resource.id"
    /**
     * This is the metadata timestamp under resource.meta, kept as its own path apart from
     * DATA_HORA_GERACAO. The two paths can hold different values, so set or read each one
     * separately.
     */
    const val DATA_GERACAO = "$.resource.meta.lastUpdated"
    /**
     * This is the authored time in the resource body rather than in the meta block, and it is the
     * one meant for date and time of generation.
     */
    const val DATA_HORA_GERACAO = "$.resource.authored"

    // bundle → resource → item[0] → item[0]
    const val POSTURA_VALUE = "$.resource.item[0].item[0].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[1]
    const val OBSERVA_ROSTO_VALUE = "$.resource.item[0].item[1].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[2]
    const val REAGE_SOM_VALUE = "$.resource.item[0].item[2].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[3]
    const val ELEVA_CABECA_VALUE = "$.resource.item[0].item[3].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[4]
    const val SORRI_QUANDO_ESTIMULADA_VALUE = "$.resource.item[0].item[4].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[5]
    const val ABRE_AS_MAOS_VALUE = "$.resource.item[0].item[5].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[6]
    const val EMITE_SONS_VALUE = "$.resource.item[0].item[6].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[7]
    const val MOVIMENTA_MEMBROS_VALUE = "$.resource.item[0].item[7].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[8]
    const val RESPONDE_ATIVAMENTE_CONTATO_SOCIAL_VALUE = "$.resource.item[0].item[8].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[9]
    const val SEGURA_OBJETOS_VALUE = "$.resource.item[0].item[9].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[10]
    const val EMITE_SONS_RI_ALTO_VALUE = "$.resource.item[0].item[10].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[11]
    const val LEVANTA_CABECA_APOIA_ANTEBRACOS_VALUE =
            "$.resource.item[0].item[11].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[12]
    const val BUSCA_ATIVA_OBJETOS_VALUE = "$.resource.item[0].item[12].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[13]
    const val LEVA_OBJETOS_BOCA_VALUE = "$.resource.item[0].item[13].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[14]
    const val LOCALIZA_SOM_VALUE = "$.resource.item[0].item[14].answer[0].valueCoding.code"

    // bundle → resource → item[0] → item[15]
    const val MUDA_POSICAO_ROLA_VALUE = "$.resource.item[0].item[15].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[0]
    const val BRINCA_ESCONDE_ACHOU_VALUE = "$.resource.item[1].item[0].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[1]
    const val TRANSFERE_OBJETOS_MAOS_VALUE = "$.resource.item[1].item[1].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[2]
    const val DUPLICA_SILABAS_VALUE = "$.resource.item[1].item[2].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[3]
    const val SENTA_EM_APOIO_VALUE = "$.resource.item[1].item[3].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[4]
    const val IMITA_GESTOS_VALUE = "$.resource.item[1].item[4].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[5]
    const val FAZ_PINCA_VALUE = "$.resource.item[1].item[5].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[6]
    const val PRODUZ_JARGAO_VALUE = "$.resource.item[1].item[6].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[7]
    const val ANDA_COM_APOIO_VALUE = "$.resource.item[1].item[7].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[8]
    const val MOSTRA_O_QUE_QUER_VALUE = "$.resource.item[1].item[8].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[9]
    const val COLOCA_BLOCOS_CANECA_VALUE = "$.resource.item[1].item[9].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[10]
    const val DIZ_UMA_PALAVRA_VALUE = "$.resource.item[1].item[10].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[11]
    const val ANDA_SEM_APOIO_VALUE = "$.resource.item[1].item[11].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[12]
    const val USA_COLHER_OU_GARFO_VALUE = "$.resource.item[1].item[12].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[13]
    const val CONSTROI_TORRE_DOIS_CUBOS_VALUE =
            "$.resource.item[1].item[13].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[14]
    const val FALA_TRES_PALAVRAS_VALUE = "$.resource.item[1].item[14].answer[0].valueCoding.code"

    // bundle → resource → item[1] → item[15]
    const val ANDA_PARA_TRAS_VALUE = "$.resource.item[1].item[15].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[0]
    const val TIRA_ROUPA_VALUE = "$.resource.item[2].item[0].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[1]
    const val CONSTROI_TORRE_TRES_CUBOS_VALUE =
            "$.resource.item[2].item[1].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[2]
    const val APONTA_DUAS_FIGURAS_VALUE = "$.resource.item[2].item[2].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[3]
    const val CHUTA_BOLA_VALUE = "$.resource.item[2].item[3].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[4]
    const val VESTE_COM_SUPERVISAO_VALUE = "$.resource.item[2].item[4].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[5]
    const val CONSTROI_TORRE_SEIS_CUBOS_VALUE =
            "$.resource.item[2].item[5].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[6]
    const val FRASES_COM_DUAS_PALAVRAS_VALUE =
            "$.resource.item[2].item[6].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[7]
    const val PULA_AMBOS_PES_VALUE = "$.resource.item[2].item[7].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[8]
    const val BRINCA_COM_OUTRAS_CRIANCAS_VALUE =
            "$.resource.item[2].item[8].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[9]
    const val IMITA_DESENHO_LINHA_VALUE = "$.resource.item[2].item[9].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[10]
    const val RECONHECE_DUAS_ACOES_VALUE = "$.resource.item[2].item[10].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[11]
    const val ARREMESSA_BOLA_VALUE = "$.resource.item[2].item[11].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[12]
    const val VESTE_CAMISA_VALUE = "$.resource.item[2].item[12].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[13]
    const val MOVE_POLEGAR_MAO_FECHADA_VALUE =
            "$.resource.item[2].item[13].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[14]
    const val COMPRENDE_DOIS_ADJETIVOS_VALUE =
            "$.resource.item[2].item[14].answer[0].valueCoding.code"

    // bundle → resource → item[2] → item[15]
    const val EQUILIBRA_CADA_PE_UM_SEGUNDO_VALUE =
            "$.resource.item[2].item[15].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[0]
    const val EMPARELHA_CORES_VALUE = "$.resource.item[3].item[0].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[1]
    const val COPIA_CIRCULOS_VALUE = "$.resource.item[3].item[1].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[2]
    const val FALA_CLARAMENTE_VALUE = "$.resource.item[3].item[2].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[3]
    const val PULA_UM_PE_SO_VALUE = "$.resource.item[3].item[3].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[4]
    const val VESTE_SEM_AJUDA_VALUE = "$.resource.item[3].item[4].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[5]
    const val COPIA_CRUZ_VALUE = "$.resource.item[3].item[5].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[6]
    const val COMPRENDE_QUATRO_PREPOSICOES_VALUE =
            "$.resource.item[3].item[6].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[7]
    const val EQUILIBRA_CADA_PE_TRES_SEGUNDOS_VALUE =
            "$.resource.item[3].item[7].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[8]
    const val ESCOVA_DENTES_SEM_AJUDA_VALUE =
            "$.resource.item[3].item[8].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[9]
    const val APONTA_LINHA_MAIS_COMPRIDA_VALUE =
            "$.resource.item[3].item[9].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[10]
    const val DEFINE_CINCO_PALAVRAS_VALUE = "$.resource.item[3].item[10].answer[0].valueCoding.code"

    // bundle → resource → item[3] → item[11]
    const val EQUILIBRA_CADA_PE_CINCO_SEGUNDOS_VALUE =
            "$.resource.item[3].item[11].answer[0].valueCoding.code"

    // bundle → resource → item[4] → item[0]
    const val BRINCA_FAZ_DE_CONTA_VALUE = "$.resource.item[4].item[0].answer[0].valueCoding.code"

    // bundle → resource → item[4] → item[1]
    const val DESENHA_PESSOA_COM_SEIS_PARTES_VALUE =
            "$.resource.item[4].item[1].answer[0].valueCoding.code"

    // bundle → resource → item[4] → item[2]
    const val FAZ_ANALOGIA_VALUE = "$.resource.item[4].item[2].answer[0].valueCoding.code"

    // bundle → resource → item[4] → item[3]
    const val MARCHA_PONTA_CALCANHAR_VALUE = "$.resource.item[4].item[3].answer[0].valueCoding.code"

    // bundle → resource → item[4] → item[4]
    const val ACEITA_E_SEGUE_REGRAS_NOS_JOGOS_VALUE =
            "$.resource.item[4].item[4].answer[0].valueCoding.code"

    // bundle → resource → item[4] → item[5]
    const val COPIA_QUADRADO_VALUE = "$.resource.item[4].item[5].answer[0].valueCoding.code"

    // bundle → resource → item[4] → item[6]
    const val DEFINE_SETE_PALAVRAS_VALUE = "$.resource.item[4].item[6].answer[0].valueCoding.code"

    // bundle → resource → item[4] → item[7]
    const val EQUILIBRA_CADA_PE_SETE_SEGUNDOS_VALUE =
            "$.resource.item[4].item[7].answer[0].valueCoding.code"

    // bundle → resource → item[5]
    const val MARCO_SEIS_VALUE = "$.resource.item[5].answer[0].valueString"

    // bundle → resource → item[6]
    const val MARCO_SETE_VALUE = "$.resource.item[6].answer[0].valueString"

    // bundle → resource → item[7]
    const val MARCO_OITO_VALUE = "$.resource.item[7].answer[0].valueString"

    // bundle → resource → item[8]
    const val MARCO_NOVE_VALUE = "$.resource.item[8].answer[0].valueString"

    // bundle → resource → item[9]
    const val MARCO_DEZ_VALUE = "$.resource.item[9].answer[0].valueString"

    // bundle → resource → item[10]
    const val MARCO_ONZE_VALUE = "$.resource.item[10].answer[0].valueString"
}
