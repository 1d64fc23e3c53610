/*
 * Lists the procedures of one professional attendance as HistoricoProcedimentoDto, projecting
 * three procedure columns straight into the DTO.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProcedimento
import br.gov.bradebex.esus.user.prontuario.finalizar.HistoricoProcedimentoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import org.springframework.stereotype.Repository

@Repository
class HistoricoProcedimentoDtoQuery(
    private val dao: DAO,
) {

    /**
     * The procedures recorded in one professional attendance: id, name and SIGTAP code of each.
     */
    fun execute(atendProfId: Long): List<HistoricoProcedimentoDto> {
        // Each bind maps a procedure column onto the named DTO property: the id goes to idDw and
        // the SIGTAP code (codigoMS) to codigo.
        val select = select(HistoricoProcedimentoDto::class) {
            bind(QProcedimento.procedimento.id, HistoricoProcedimentoDto::idDw)
            bind(QProcedimento.procedimento.nome, HistoricoProcedimentoDto::descricao)
            bind(QProcedimento.procedimento.codigoMS, HistoricoProcedimentoDto::codigo)
        }

        // The join is inner, so only attendance rows that reach a procedure appear. There is no
        // ordering, so the list comes in whatever order the database returns.
        return dao.queryFactory()
            .select(select)
            .from(QAtendimentoProcedimento.atendimentoProcedimento)
            .join(QAtendimentoProcedimento.atendimentoProcedimento.procedimento(), QProcedimento.procedimento)
            .where(QAtendimentoProcedimento.atendimentoProcedimento.atendimentoProfissional().id.eq(atendProfId))
            .fetch()
    }
}
