/*
 * Returns true when any of four database conditions holds, running each check in parallel on the
 * small-task pool. The checks are: the online-received table has a row; the DadoRelProcessamento
 * row with the largest id has a conclusion date; the highest coDadoTransp in the processing report
 * equals the highest DadoTransp id; any processing report has status 0. Results are read in the
 * order the futures were added.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command;

import br.gov.bradebex.esus.model.res.q4.QDadoTranspRecebidoOnline;
import br.ufsc.bridge.pec.backend.app.pool.SmallTaskThreadPoolHolder;
import br.ufsc.bridge.pec.backend.security.exception.HttpInternalServerError;
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory;
import br.ufsc.bridge.pec.model.transmissao.q4.QDadoRelProcessamento;
import br.ufsc.bridge.pec.model.transmissao.q4.QDadoTransp;
import br.ufsc.bridge.pec.model.transmissao.q4.QRelatorioProcessamento;

import com.querydsl.jpa.sql.JPASQLQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransmissaoRecebimentoHasFichasToProcess {

    @Autowired
    private JPASQLQueryFactory sqlQueryFactory;


    /**
     * Futures are awaited in list order, so the first true returns at once and the later queries
     * are left running unawaited. An exception from an earlier check surfaces even if a later one
     * would have been true.
     */
    public Boolean execute() {
        List<CompletableFuture<Boolean>> futures = new ArrayList<>();

        futures.add(SmallTaskThreadPoolHolder.supplyAsync(() -> {
            // True when the online-received table has at least one row.
            return sqlQueryFactory.query()
                    .select(QDadoTranspRecebidoOnline.dadoTranspRecebidoOnline.id)
                    .from(QDadoTranspRecebidoOnline.dadoTranspRecebidoOnline)
                    .fetchCount() > 0;
        }));


        futures.add(SmallTaskThreadPoolHolder.supplyAsync(() -> {
            // Subconsulta para obter o ID máximo
            JPASQLQuery<Long> subqueryMaxIdRelProcess = sqlQueryFactory.query()
                    .select(QDadoRelProcessamento.dadoRelProcessamento.id.max())
                    .from(QDadoRelProcessamento.dadoRelProcessamento);

            // The IN on the max-id subquery narrows this to the newest row, so it passes only if
            // that row has a non-null dtProcessamentoConclusao; an empty table gives false.
            return sqlQueryFactory.query()
                    .select(QDadoRelProcessamento.dadoRelProcessamento.dtProcessamentoConclusao)
                    .from(QDadoRelProcessamento.dadoRelProcessamento)
                    .where(QDadoRelProcessamento.dadoRelProcessamento.id.in(subqueryMaxIdRelProcess)
                            .and(QDadoRelProcessamento.dadoRelProcessamento.dtProcessamentoConclusao.isNotNull()))
                    .fetchCount() > 0;

        }));


        futures.add(SmallTaskThreadPoolHolder.supplyAsync(() -> {
            Long maxDadoTranspRelProcessamento = sqlQueryFactory.query()
                    .select(QRelatorioProcessamento.relatorioProcessamento.coDadoTransp.max())
                    .from(QRelatorioProcessamento.relatorioProcessamento)
                    .fetchOne();


            Long maxDadoTransp = sqlQueryFactory.query()
                    .select(QDadoTransp.dadoTransp.id.max())
                    .from(QDadoTransp.dadoTransp)
                    .fetchOne();


            // Both tables empty gives false, and if only one max is null the equals below also
            // fails.
            if (maxDadoTranspRelProcessamento == null && maxDadoTransp == null) {
                return false;
            }

            // For example, report max 120 and DadoTransp max 120 gives true, while 120 against 121
            // gives false.
            return maxDadoTranspRelProcessamento != null && maxDadoTranspRelProcessamento.equals(maxDadoTransp);
        }));


        // fetchFirst yields null when no report has status 0, so this is true when at least one
        // such row exists.
        futures.add(SmallTaskThreadPoolHolder.supplyAsync(() -> {
            return sqlQueryFactory.query()
                    .select(QRelatorioProcessamento.relatorioProcessamento.stProcessamento)
                    .from(QRelatorioProcessamento.relatorioProcessamento)
                    .where(QRelatorioProcessamento.relatorioProcessamento.stProcessamento.eq(0))
                    .fetchFirst() != null;
        }));


        try {
            for (CompletableFuture<Boolean> future : futures) {
                if (future.get()) {
                    return true;
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new HttpInternalServerError("Consultas interrompidas.", e);
        } catch (ExecutionException e) {
            // A failure inside any awaited query arrives here, wrapped with its cause.
            throw new HttpInternalServerError("Erro ao executar consultas.", e);
        }
        return false;
    }
}
