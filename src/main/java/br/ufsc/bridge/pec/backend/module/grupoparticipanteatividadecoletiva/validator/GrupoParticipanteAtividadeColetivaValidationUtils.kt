/*
 * Holds the Portuguese user-facing error messages for group validation. The input validator
 * attaches the first three to lotacoesEnvolvidasIds when a professional is duplicated, a lotação
 * is inactive, or a locality differs from the user's municipio. The remaining messages cover
 * problems with cidadão participants and the participant rules for each group type.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.validator

const val MSG_DUAS_OU_MAIS_LOTACOES_PARA_PROFISSIONAL_ENVOLVIDO =
    "Existem duas ou mais lotações de um mesmo profissional envolvido."
const val MSG_LOTACAO_PROF_ENVOLVIDO_INATIVA =
    "Não é possível incluir profissional com lotação inativa em grupos de atividade."
const val MSG_LOCALIDADE_LOTACAO_ENVOLVIDA_DIFERENTE_LOTACAO_RESPONSAVEL =
    "A localidade de uma ou mais lotações envolvidas é diferente da localidade da lotação responsável."
/**
 * A single message covers both citizens that do not exist and citizens that are inactive.
 */
const val MSG_CIDADAOS_PARTICIPANTES_INATIVOS_INEXISTENTES =
    "Existem cidadãos inexistentes ou inativos na lista de participantes."
const val MSG_CIDADAOS_PARTICIPANTES_DUPLICADOS =
    "Existem cidadãos duplicados na lista de participantes."

const val MSG_CIDADAO_ADICIONADO_FALECIDO = "Não é possível incluir cidadão com registro de óbito em grupos de atividade."
const val MSG_CIDADAO_SEM_CPF_CNS = "CPF/CNS do cidadão é obrigatório para sua inclusão no grupo."

/**
 * Reunião groups need at least one professional and no cidadão, while saúde groups need at least
 * one of each.
 */
const val MSG_GRUPO_TIPO_REUNIAO_SEM_PROF_ENVOLVIDO =
    "Para salvar um grupo de atividade em reunião é necessário adicionar ao menos um profissional envolvido."
const val MSG_GRUPO_TIPO_REUNIAO_CIDADAOS_PARTICIPANTES =
    "Grupos do tipo reunião não podem ter cidadãos participantes."
const val MSG_GRUPO_TIPO_SAUDE_SEM_PROF_E_OU_SEM_CIDADAO_ENVOLVIDOS =
    "Para salvar um grupo de atividade em saúde é necessário adicionar ao menos um profissional envolvido e um cidadão participante."
