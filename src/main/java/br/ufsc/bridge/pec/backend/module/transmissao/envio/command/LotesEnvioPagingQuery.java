/*
 * Builds one page of transport batches (lotes) for a listing, with each lote's id, creation time
 * and whether it was fully sent to every active node. execute assembles the projection and hands
 * two queries to createQuery: one for the rows and one for the count. createQuery applies the same
 * joins and filters to both, so the page and its total agree. Send status comes from a derived
 * table of lote ids that still lack a fully sent record for some active node. filtroStatus turns a
 * null or non-null match in that table into a boolean column.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.envio.command;

import br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model.LoteEnvioDto;
import br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model.MLoteEnvioDto;
import br.ufsc.bridge.pec.backend.module.transmissao.envio.model.LotesEnvioFiltro;
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;
import br.ufsc.bridge.pec.model.transmissao.SituacaoLoteTransporteNodo;
import br.ufsc.bridge.pec.model.transmissao.q4.QLoteTransporte;
import br.ufsc.bridge.pec.model.transmissao.q4.QLoteTransporteNodo;
import br.ufsc.bridge.pec.model.transmissao.q4.QNode;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.SimplePath;
import com.querydsl.jpa.sql.JPASQLQuery;

import java.sql.Timestamp;
import java.time.ZoneId;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class LotesEnvioPagingQuery {

    @Autowired
    private JPASQLQueryFactory sqlQueryFactory;

    public Page<LoteEnvioDto> execute(LotesEnvioFiltro filtro, Long munId, Long ufId) {

        // The alias name "subquery" must match the one createQuery gives the derived table,
        // because this path is resolved only by name.
        SimplePath<Void> subqueryAlias = Expressions.path(Void.class, "subquery");
        NumberPath<Long> coLoteTranspSubQueryAlias = Expressions.numberPath(Long.class, subqueryAlias, "co_seq_lote_transp");
        // Yields true when the lote is absent from the derived table, meaning no active node is
        // still pending for it.
        BooleanExpression condicaoEnvioParaTodosNodosAtivos = filtroStatus(true, coLoteTranspSubQueryAlias);

        Select<LoteEnvioDto> select = new Select<LoteEnvioDto>(LoteEnvioDto.class);
        select.as(QLoteTransporte.loteTransporte.id, MLoteEnvioDto.meta.id);
        // The timestamp column is read and converted to an Instant for the DTO.
        select.as(QLoteTransporte.loteTransporte.dataCriacaoTimestamp, MLoteEnvioDto.meta.dataCriacao, Timestamp::toInstant);
        select.as(condicaoEnvioParaTodosNodosAtivos, MLoteEnvioDto.meta.situacaoEnvio);

        JPASQLQuery<LoteEnvioDto> query = sqlQueryFactory //
                .query() //
                .select(select);
        createQuery(query, filtro, munId, ufId);

        // The count query gets no projection but receives the same joins and filters, so the total
        // counts exactly the rows the paged query can return.
        JPASQLQuery<?> queryCount = sqlQueryFactory.query();
        createQuery(queryCount, filtro, munId, ufId);

        // mapSort lets the page parameters sort by the dataCriacao property name, translated to
        // the dataCriacao path.
        return SpringQueryWrapper.wrap(query) //
                .mapSort(QLoteTransporte.loteTransporte.dataCriacao.getMetadata().getName(), QLoteTransporte.loteTransporte.dataCriacao) //
                .fetchPage(queryCount, filtro.getPageParams());
    }

    private void createQuery(JPASQLQuery<?> query, LotesEnvioFiltro filtro, Long munId, Long ufId) {
        SimplePath<Void> subqueryAlias = Expressions.path(Void.class, "subquery");
        NumberPath<Long> coLoteTranspSubQueryAlias = Expressions.numberPath(Long.class, subqueryAlias, "co_seq_lote_transp");
        // The full join with a condition on node id pairs every lote with every node. The left
        // join then looks for a fully sent record for that pair. Rows with an active node and no
        // such record are lote/node pairs still pending. Example: with active nodes A and B, and a
        // fully sent record only for A on lote 7, the pair (7,B) remains, so 7 appears in the
        // result.
        JPASQLQuery<Long> lotesTransporteNaoEnviadosSelect = sqlQueryFactory.query() //
                .select(QLoteTransporte.loteTransporte.id) //
                .distinct() //
                .from(QLoteTransporte.loteTransporte) //
                .fullJoin(QNode.node) //
                .on(QNode.node.id.isNotNull()) //
                .leftJoin(QLoteTransporteNodo.loteTransporteNodo) //
                .on(QLoteTransporteNodo.loteTransporteNodo.coLoteTransp.eq(QLoteTransporte.loteTransporte.id) //
                        .and(QLoteTransporteNodo.loteTransporteNodo.coNodo.eq(QNode.node.id)) //
                        .and(QLoteTransporteNodo.loteTransporteNodo.coSituacao.eq(SituacaoLoteTransporteNodo.TOTALMENTE_ENVIADO))) //
                .where(QNode.node.stAtivo.eq(1) //
                        .and(QLoteTransporteNodo.loteTransporteNodo.id.isNull()));
        // The derived table is left joined, so lotes with nothing pending still appear, with a
        // null alias column.
        query.from(QLoteTransporte.loteTransporte) //
                .leftJoin(QLocalidade.localidade) //
                .on(QLoteTransporte.loteTransporte.codIbge.eq(QLocalidade.localidade.ibge)) //
                .leftJoin(lotesTransporteNaoEnviadosSelect, subqueryAlias) //
                .on(QLoteTransporte.loteTransporte.id.eq(coLoteTranspSubQueryAlias));

        if (munId != null) {
            // Lotes whose codIbge is "-" pass the municipality filter whatever their localidade
            // is. The UF filter below treats them the same way.
            query.where(QLocalidade.localidade.id.eq(munId).or(QLoteTransporte.loteTransporte.codIbge.eq("-")));
        }

        if (ufId != null) {
            query.where(QLocalidade.localidade.coUf.eq(ufId).or(QLoteTransporte.loteTransporte.codIbge.eq("-")));
        }

        if (filtro.getIdLote() != null) {
            query.where(QLoteTransporte.loteTransporte.id.eq(filtro.getIdLote()));
        }

        ZoneId zoneId = ZoneId.systemDefault();
        if (filtro.getDataCriacaoFim() != null) {
            // The end date is widened to 23:59:59 plus 9999 nanoseconds of that day, in the system
            // default zone, before the strict before comparison.
            query.where(QLoteTransporte.loteTransporte.dataCriacao.before(filtro.getDataCriacaoFim().atTime(23, 59, 59, 9999).atZone(zoneId).toInstant()));
        }
        if (filtro.getDataCriacaoInicio() != null) {
            // The comparison is strictly after midnight at the start of the start date.
            query.where(QLoteTransporte.loteTransporte.dataCriacao.after(filtro.getDataCriacaoInicio().atStartOfDay(zoneId).toInstant()));
        }
        // The status filter applies only when exactly one status is chosen. An empty list, null or
        // two statuses leave send status unfiltered.
        if (filtro.getStatusEnvio() != null && filtro.getStatusEnvio().size() == 1) {
            Long idStatusEnvio = filtro.getStatusEnvio().get(0).getId();
            boolean totalmenteEnviado = SituacaoLoteTransporteNodo.TOTALMENTE_ENVIADO.equals(idStatusEnvio);
            // Keeps fully sent lotes when the chosen id matches TOTALMENTE_ENVIADO. Any other
            // single id keeps the lotes that appear in the pending table.
            query.where(filtroStatus(totalmenteEnviado, coLoteTranspSubQueryAlias).eq(true));
        }
    }

    /**
     * Wrapped in a CASE so the condition can be projected as a column and compared with true in a
     * where clause.
     */
    private BooleanExpression filtroStatus(boolean totalmenteEnviado, NumberPath<Long> alias) {
        BooleanExpression condicao = totalmenteEnviado //
                ? alias.isNull() //
                : alias.isNotNull();
        return new CaseBuilder() //
                .when(condicao) //
                .then(true) //
                .otherwise(false);
    }

}
