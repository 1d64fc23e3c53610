/*
 * Creates a record review from the creator's lotacao id and the REVISOR member, dates it with the
 * injected Clock, and persists it. It then has the two helper commands save the observers and the
 * records. The review is persisted first because every child row those helpers create references
 * it.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.model.FuncaoIntegranteRevisaoProntuarioEnum
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.model.SalvarRevisaoProntuarioInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.revisaoprontuario.LinhaCuidadoRevisaoProntuarioEnum
import br.ufsc.bridge.pec.model.revisaoprontuario.RevisaoProntuario
import org.springframework.stereotype.Repository
import java.time.Clock
import java.time.LocalDate

@Repository
class RevisaoProntuarioSave(
    private val dao: DAO,
    private val clock: Clock,
    private val observadoresSave: ObservadoresRevisaoProntuarioSave,
    private val prontuariosSave: ProntuariosRevisaoProntuarioSave
) {

    fun execute(
        input: SalvarRevisaoProntuarioInput,
        lotacaoCriadoraId: Long,
        prontuarios: List<Prontuario>
    ): RevisaoProntuario {
        // first throws NoSuchElementException when no member has role REVISOR, so the input must
        // carry one. If several do, only the first in list order is used.
        val revisor = input.integrantes.first { it.funcao == FuncaoIntegranteRevisaoProntuarioEnum.REVISOR }

        return RevisaoProntuario().also { prontuario ->
            prontuario.lotacaoCriadora = dao.getReference<Lotacao>(lotacaoCriadoraId)
            prontuario.lotacaoRevisora = dao.getReference<Lotacao>(revisor.lotacaoId)
            // The date comes from the injected Clock, so that clock's zone decides which day is
            // stored.
            prontuario.dataCriacao = LocalDate.now(clock)
            // Every review is created with care line GERAL; the input has no field that selects
            // another.
            prontuario.linhaCuidado = LinhaCuidadoRevisaoProntuarioEnum.GERAL
        }.also { revisao ->
            dao.persist(revisao)
            observadoresSave.execute(revisao, input.integrantes)
            prontuariosSave.execute(revisao, prontuarios)
        }
    }
}
