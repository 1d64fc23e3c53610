/*
 * Pairs two nullable Lotacao values, one prenatal and one dental.
 */
package br.ufsc.bridge.pec.backend.module.sugestaoagendamento.model

import br.ufsc.bridge.pec.model.lotacao.Lotacao

data class ProfissionaisSugestaoAgendamento(
    val preNatal: Lotacao?,
    val odontologico: Lotacao?
)
