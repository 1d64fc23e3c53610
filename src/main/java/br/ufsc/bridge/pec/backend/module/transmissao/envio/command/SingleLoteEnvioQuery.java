/*
 * Loads one lote with its id, creation time and a fully sent flag, computed by aggregating its
 * node records joined to their destination nodes. Grouping by the lote's id and timestamp
 * collapses these into a single row. fetchOne gives null when no lote has the id.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.envio.command;

import br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model.LoteEnvioDto;
import br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model.MLoteEnvioDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.transmissao.SituacaoLoteTransporteNodo;
import br.ufsc.bridge.pec.model.transmissao.q4.QLoteTransporte;
import br.ufsc.bridge.pec.model.transmissao.q4.QLoteTransporteNodo;
import br.ufsc.bridge.pec.model.transmissao.q4.QNode;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.NumberExpression;

import java.sql.Timestamp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SingleLoteEnvioQuery {

    @Autowired
    private DAO dao;

    public LoteEnvioDto execute(Long idLote) {
        Select<LoteEnvioDto> select = new Select<LoteEnvioDto>(LoteEnvioDto.class);
        select.as(QLoteTransporte.loteTransporte.id, MLoteEnvioDto.meta.id);
        select.as(QLoteTransporte.loteTransporte.dataCriacaoTimestamp, MLoteEnvioDto.meta.dataCriacao, Timestamp::toInstant);
        // The aggregate yields 1 or 0, and the mapper converts 1 to true.
        select.as(totalmenteEnviadoParaNodosAtivos(), MLoteEnvioDto.meta.situacaoEnvio, (i -> i.intValue() == 1));

        return dao.queryFactory() //
                .select(select) //
                .from(QLoteTransporte.loteTransporte) //
                .leftJoin(QLoteTransporte.loteTransporte.loteTransporteNode, QLoteTransporteNodo.loteTransporteNodo) //
                .leftJoin(QLoteTransporteNodo.loteTransporteNodo.nodoDestino(), QNode.node) //
                .where(QLoteTransporte.loteTransporte.id.eq(idLote)) //
                .groupBy(QLoteTransporte.loteTransporte.id, QLoteTransporte.loteTransporte.dataCriacaoTimestamp) //
                .fetchOne();
    }

    /**
     * Counts the joined records that are not fully sent and whose node is active, then returns 1
     * only when that count is zero. Example: three records, two fully sent and one pending on an
     * active node, give a sum of 1 and a result of 0. An active node with no record for the lote
     * adds nothing to the sum.
     */
    private NumberExpression<Integer> totalmenteEnviadoParaNodosAtivos() {
        // When the status is null the condition is not true, so the CASE falls to otherwise and
        // contributes 0.
        NumberExpression<Integer> quantidadeNaoEnviadaParaNodosAtivos = new CaseBuilder() //
                .when(QLoteTransporteNodo.loteTransporteNodo.situacaoLoteTransporte().id.ne(SituacaoLoteTransporteNodo.TOTALMENTE_ENVIADO) //
                        .and(QNode.node.ativo.eq(true))) //
                .then(1) //
                .otherwise(0);
        return new CaseBuilder() //
                .when(quantidadeNaoEnviadaParaNodosAtivos.sum().eq(0)) //
                .then(1) //
                .otherwise(0);
    }
}
