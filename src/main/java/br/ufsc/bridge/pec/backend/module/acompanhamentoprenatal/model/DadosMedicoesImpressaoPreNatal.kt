/*
 * Bundles one list of AtendimentoProfissional, one list of Medicao and a map into a single
 * read-only value.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.Medicao

data class DadosMedicoesImpressaoPreNatal(
    val atendimentos: List<AtendimentoProfissional>,
    val dadosPreNatalPorAtendimento: Map<Long, AtendimentoProfissionalPreNatal>,
    val medicoes: List<Medicao>
)
