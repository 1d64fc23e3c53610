package br.ufsc.bridge.pec.backend.module.processamento.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.transmissao.q4.QDadoRelProcessamento
import org.springframework.stereotype.Service
import java.time.Instant

/**
 * The runs of the processing of the received data (tb_dado_rel_processamento, one row a run).
 */
@Service
class DadoProcessamentoService(private val dao: DAO) {

    /**
     * When the last run that finished finished; null when none has.
     */
    fun dataUltimoProcessamento(): Instant? = dao.queryFactory()
        .select(QDadoRelProcessamento.dadoRelProcessamento.dtProcessamentoConclusao.max())
        .from(QDadoRelProcessamento.dadoRelProcessamento)
        .fetchOne()
}
