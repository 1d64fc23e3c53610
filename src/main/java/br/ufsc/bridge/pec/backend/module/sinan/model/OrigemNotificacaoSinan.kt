/*
 * Collects in one immutable value the inputs a notification is built from: the citizen, the
 * professional attendance, optional sociodemographic, street-situation and indigenous-village
 * records, deficiencies, prenatal status, gestation start date and countries of birth and
 * residence.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.InformacoesSociodemograficas
import br.ufsc.bridge.pec.model.cidadao.SituacaoDeRua
import br.ufsc.bridge.pec.model.endereco.Pais
import br.ufsc.bridge.pec.model.enums.DeficienciaEnum
import br.ufsc.bridge.pec.model.saudeindigena.CidadaoAldeado
import java.time.LocalDate

/**
 * Callers must handle null in every nullable field; deficiencias is never null but may be empty,
 * and the types do not tie dataInicioGestacao to possuiPreNatalAtivo.
 */
data class OrigemNotificacaoSinan(
    val cidadao: Cidadao,
    val atendimentoProfissional: AtendimentoProfissional,
    val informacoesSociodemograficas: InformacoesSociodemograficas?,
    val deficiencias: List<DeficienciaEnum>,
    val situacaoDeRua: SituacaoDeRua?,
    val cidadaoAldeado: CidadaoAldeado?,
    val possuiPreNatalAtivo: Boolean,
    val dataInicioGestacao: LocalDate?,
    val paisNascimentoSinan: Pais?,
    val paisResidenciaSinan: Pais?
)
