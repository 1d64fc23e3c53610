package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.gov.bradebex.esus.model.res.enums.FichaComplementarZikaMicrocefaliaResultadoExameDbEnum
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.objetivo.ProcedimentoExameDetalheEspecificoDbEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualExames.fatoAtendIndividualExames as qModel
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento.dimensaoProcedimento as qDimensaoProcedimento
import org.springframework.stereotype.Component

@Component
class ResultadoExamesPuericulturaByFatoAtendIndExamesLoader(
    private val dao: DAO,
) : Loader<Long, FichaComplementarZikaMicrocefaliaResultadoExameDbEnum> {

    override fun execute(keys: Set<Long>): Map<Long, FichaComplementarZikaMicrocefaliaResultadoExameDbEnum> {
        // The procedure dimension is joined twice. This second instance needs its own alias so
        // that its columns stay separate from qDimensaoProcedimento's.
        val procedimentoReferencia = QDimensaoProcedimento("procedimentoReferencia")

        // The left join keeps exams whose procedure has no reference procedure. In that case
        // codigoProcedimentoRef is null, and only the direct code can qualify the row.
        return dao
            .queryFactory()
            .select(
                qModel.id,
                qModel.nuResultadoValor,
                qDimensaoProcedimento.codigoProcedimento,
                procedimentoReferencia.codigoProcedimento,
            )
            .from(qModel)
            .join(qDimensaoProcedimento).on(qModel.dimensaoProcedimento().id.eq(qDimensaoProcedimento.id))
            .leftJoin(procedimentoReferencia).on(qDimensaoProcedimento.dimensaoProcedimentoRefAb().id.eq(procedimentoReferencia.id))
            .where(qModel.id.`in`(keys))
            .fetch()
            .mapNotNull { tupla ->
                val fatoAtendIndId = tupla.get(qModel.id)
                val resultadoValor = tupla.get(qModel.nuResultadoValor)
                val codigoProcedimento = tupla.get(qDimensaoProcedimento.codigoProcedimento)
                val codigoProcedimentoRef = tupla.get(procedimentoReferencia.codigoProcedimento)

                // For example, an exam whose own code is outside the childcare set but whose
                // reference procedure's code is inside it still qualifies.
                if (fatoAtendIndId != null && resultadoValor != null && (ProcedimentoExameDetalheEspecificoDbEnum.todosCodigosMsPuericultura.contains(codigoProcedimento) || ProcedimentoExameDetalheEspecificoDbEnum.todosCodigosMsPuericultura.contains(codigoProcedimentoRef))) fatoAtendIndId to FichaComplementarZikaMicrocefaliaResultadoExameDbEnum.getFichaComplementarResultadoExameById(resultadoValor.toLong()) else null
            }
            .toMap()
            .toMutableMap()
    }
}
