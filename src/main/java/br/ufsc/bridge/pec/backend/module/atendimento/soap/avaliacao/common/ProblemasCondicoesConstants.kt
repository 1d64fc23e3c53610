package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common

import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum

/** The situations of a problem still on the list: active or latent. */
val SITUACOES_ATIVO_LATENTE: Set<SituacaoProblemaEnum> = setOf(SituacaoProblemaEnum.ATIVO, SituacaoProblemaEnum.LATENTE)

/** The team types (their MS codes) whose professionals are shown problem suggestions: eSF (70) and eAP (76). */
val TIPOS_EQUIPE_VALIDOS_SUGESTAO_PROBLEMAS: Set<String> = setOf("70", "76")
