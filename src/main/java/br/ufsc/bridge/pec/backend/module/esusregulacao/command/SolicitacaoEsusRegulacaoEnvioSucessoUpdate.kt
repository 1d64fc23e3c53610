/*
 * Records a successful send of one solicitation with a single Querydsl UPDATE run inside a
 * transaction. The status becomes ENVIADO and the remote code, remote status code and request date
 * are stored. Any earlier send error is cleared.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.esusregulacao.StatusEnvioEsusRegEnum
import br.ufsc.bridge.pec.model.esusregulacao.q4.QSolicitacaoEsusReg.solicitacaoEsusReg

import java.time.Clock
import java.time.Instant

import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

@Repository
class SolicitacaoEsusRegulacaoEnvioSucessoUpdate(
  private val dao: DAO,
  private val clock: Clock,
) {
	/**
	 * Returns the affected row count from execute(), so an unknown id updates nothing. The attempt
	 * counter is incremented in SQL rather than read first. The last-send time comes from the
	 * injected Clock, which keeps it controllable in tests.
	 */
	@Transactional
  fun execute(
    id: Long,
    codigoEsusRegulacao: Long,
    codigoStatusEsusRegulacao: Long,
    dataSolicitacao: Instant,
  ) = dao.queryFactory()
		.update(solicitacaoEsusReg)
		.set(solicitacaoEsusReg.statusEnvio, StatusEnvioEsusRegEnum.ENVIADO)
		.set(solicitacaoEsusReg.codigoEsusRegulacao, codigoEsusRegulacao)
		.set(solicitacaoEsusReg.codigoStatusEsusRegulacao, codigoStatusEsusRegulacao)
		.set(solicitacaoEsusReg.dataSolicitacao, dataSolicitacao)
		.set(solicitacaoEsusReg.dataUltimoEnvio, Instant.now(clock))
		.set(solicitacaoEsusReg.tentativasEnvio, solicitacaoEsusReg.tentativasEnvio.add(1))
		.setNull(solicitacaoEsusReg.erroEnvio) // Sem erro
		.where(solicitacaoEsusReg.id.eq(id))
		.execute()
}
