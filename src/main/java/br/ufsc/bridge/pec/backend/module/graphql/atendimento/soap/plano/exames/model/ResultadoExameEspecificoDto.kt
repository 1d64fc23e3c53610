package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import br.gov.bradebex.esus.user.prontuario.evolucaosoap.objetivo.ProcedimentoExameDetalheEspecificoDbEnum
import java.math.BigDecimal
import java.time.LocalDate

/**
 * The structured result of an exam that has one (glycated hemoglobin, prenatal ultrasound, ...).
 */
data class ResultadoExameEspecificoDto(
    val id: Long,
    val exameEspecificoEnum: ProcedimentoExameDetalheEspecificoDbEnum,
    val valor: BigDecimal? = null,
    val igDias: Int? = null,
    val igSemanas: Int? = null,
    val dpp: LocalDate? = null,
    val resultadoExamePuericulturaEnum: br.gov.bradebex.esus.model.res.enums.FichaComplementarZikaMicrocefaliaResultadoExameDbEnum? = null,
    val resultadoExameEstruturadoQualitativoEnum: br.gov.bradebex.esus.model.res.enums.OpcoesResultadoExameQualitativoDbEnum? = null,
)
