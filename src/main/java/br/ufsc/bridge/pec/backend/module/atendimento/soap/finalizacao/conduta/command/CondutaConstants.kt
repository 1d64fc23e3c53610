package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.conduta.command

import br.ufsc.bridge.pec.backend.module.atendimento.model.CondutaEnum

/**
 * Condutas that a later save of the same attendance never unlinks: keeping the citizen in
 * observation is added only by the responsible professional, so an edit that does not add it
 * again must not drop it.
 */
val CONDUTAS_QUE_NAO_DEVEM_SER_REMOVIDAS: Set<Long> = setOf(CondutaEnum.MANTER_EM_OBSERVACAO.codigo)
