/*
 * Maps dental exam rows to the child-care exam result enum. One query reads each row's numeric
 * result together with the procedure evaluated and that procedure's reference procedure.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoodontologico

import br.gov.bradebex.esus.model.res.enums.FichaComplementarZikaMicrocefaliaResultadoExameDbEnum
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.objetivo.ProcedimentoExameDetalheEspecificoDbEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendOdontoExames.fatoAtendOdontoExames as qModel
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento.dimensaoProcedimento as qDimensaoProcedimento
import org.springframework.stereotype.Component

/**
 * The child-care result of a dental exam row, as the individual attendance's loader reads it: only rows whose evaluated
 * procedure (or its reference procedure) is a child-care exam and that hold a value get an entry.
 */
@Component
class ResultadoExamesPuericulturaByFatoAtendOdontoExamesLoader(
    private val dao: DAO,
) : Loader<Long, FichaComplementarZikaMicrocefaliaResultadoExameDbEnum> {

    override fun execute(keys: Set<Long>): Map<Long, FichaComplementarZikaMicrocefaliaResultadoExameDbEnum> {
        // This is a second, separately aliased instance of the procedure table. The query joins
        // that table twice, once for the evaluated procedure and once for its reference, and each
        // join needs its own alias.
        val procedimentoReferencia = QDimensaoProcedimento("procedimentoReferencia")
        val codigos = ProcedimentoExameDetalheEspecificoDbEnum.todosCodigosMsPuericultura

        // The inner join drops a row whose evaluated procedure is missing. The left join still
        // yields a row for a procedure without a reference, with a null reference code.
        return dao.queryFactory()
            .select(qModel.id, qModel.nuResultadoValor, qDimensaoProcedimento.codigoProcedimento, procedimentoReferencia.codigoProcedimento)
            .from(qModel)
            .join(qDimensaoProcedimento).on(qModel.dimensaoProcedimentoAvaliado().id.eq(qDimensaoProcedimento.id))
            .leftJoin(procedimentoReferencia).on(qDimensaoProcedimento.dimensaoProcedimentoRefAb().id.eq(procedimentoReferencia.id))
            .where(qModel.id.`in`(keys))
            .fetch()
            .mapNotNull { tupla ->
                val id = tupla.get(qModel.id)
                val valor = tupla.get(qModel.nuResultadoValor)
                // A match on either code is enough, and a null reference code simply fails its
                // contains check. For example, a row whose evaluated code is outside the list but
                // whose reference code is inside counts as child-care.
                val puericultura = codigos.contains(tupla.get(qDimensaoProcedimento.codigoProcedimento)) ||
                    codigos.contains(tupla.get(procedimentoReferencia.codigoProcedimento))
                // Rows failing any of the three conditions become null and are dropped by
                // mapNotNull, so their ids get no entry.
                if (id != null && valor != null && puericultura) {
                    // The stored result is converted to Long to look up the enum constant by its
                    // id.
                    id to FichaComplementarZikaMicrocefaliaResultadoExameDbEnum.getFichaComplementarResultadoExameById(valor.toLong())
                } else null
            }
            .toMap()
    }
}
