/*
 * Counts the procedures recorded in an attendance for a RAC, split into clinical and
 * administrative ones, and copies the attendance data from the AtendimentoIndividualRndsDto into
 * each ProcedureRndsDto. The four public methods only choose the attendance filter and the kind.
 * The filter is either the attendance id or the attendances of its observation. All four share one
 * grouped query.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProcedimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.rnds.model.AtendimentoIndividualRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ProcedureRndsDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.TipoProcedimentoDbEnum
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import com.querydsl.core.types.dsl.BooleanExpression
import org.springframework.stereotype.Repository

/**
 * The procedures of a RAC (SIGTAP code, with how many times each was recorded): the clinical ones and the
 * administrative ones (TipoProcedimentoDbEnum.ADMINISTRATIVO), of the attendance or of every attendance of its
 * observation (the *Observacao variants), performed by the attendance's professional at its date.
 */
@Repository
class ProcedureRacRndsQuery(private val dao: DAO) {

    private val atendProf = QAtendimentoProfissional.atendimentoProfissional

    fun procedimentosClinicos(dto: AtendimentoIndividualRndsDto) =
        procedimentos(dto, atendProf.id.eq(dto.atendimentoProfissionalId), false)

    fun procedimentosAdministrativos(dto: AtendimentoIndividualRndsDto) =
        procedimentos(dto, atendProf.id.eq(dto.atendimentoProfissionalId), true)

    fun procedimentosClinicosObservacao(dto: AtendimentoIndividualRndsDto) = procedimentos(dto, daObservacao(dto), false)

    fun procedimentosAdministrativosObservacao(dto: AtendimentoIndividualRndsDto) = procedimentos(dto, daObservacao(dto), true)

    private fun procedimentos(dto: AtendimentoIndividualRndsDto, filtro: BooleanExpression, administrativos: Boolean): List<ProcedureRndsDto> {
        val atendProc = QAtendimentoProcedimento.atendimentoProcedimento
        val procedimento = QProcedimento.procedimento
        // Procedures with a null type count as clinical. A comparison with null is never true in
        // SQL, so the clinical branch adds tpProced is null explicitly.
        val administrativo = procedimento.tpProced.eq(TipoProcedimentoDbEnum.ADMINISTRATIVO.id)
        // Rows are grouped by SIGTAP code, so the count is how many times that code was recorded
        // over all matched attendances. E.g. once in one attendance and twice in another of the
        // observation give quantity 3.
        val quantidade = atendProc.id.count()
        return dao.queryFactory().select(procedimento.codigoMS, quantidade)
            .from(atendProc).join(atendProc.atendimentoProfissional(), atendProf).join(atendProc.procedimento(), procedimento)
            .where(filtro, if (administrativos) administrativo else administrativo.not().or(procedimento.tpProced.isNull))
            .groupBy(procedimento.codigoMS)
            .orderBy(procedimento.codigoMS.asc())
            .fetch()
            .map {
                // Citizen identification and date must be set on the dto, or !! throws; CBO,
                // allocation, unit and team are copied as they are.
                ProcedureRndsDto(
                    codigoProcedimento = it.get(procedimento.codigoMS)!!, identificacaoCidadao = dto.identificacaoCidadao!!,
                    dataAtendimento = dto.dataAtendimento!!, cboProfissional = dto.cboProfissional, lotacao = dto.lotacao,
                    cnesUnidadeSaude = dto.cnesUnidadeSaude, ineEquipe = dto.ineEquipe, quantidadeProcedimento = it.get(quantidade)!!,
                )
            }
    }

    /**
     * Matches the observation row by attendance id, where ConditionRacRndsQuery matches it by
     * uuid.
     */
    private fun daObservacao(dto: AtendimentoIndividualRndsDto): BooleanExpression =
        atendimentosDaObservacao { it.atendimentoProfissionalId.eq(dto.atendimentoProfissionalId) }
}
