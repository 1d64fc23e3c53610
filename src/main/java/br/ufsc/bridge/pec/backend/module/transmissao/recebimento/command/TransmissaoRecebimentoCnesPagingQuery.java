/*
 * Builds the paged summary of received records, with one row for each CNES, establishment and
 * competência month. createQuery sets up the shared joins and filters. getPage runs it twice: once
 * with the grouped projection for the page rows, and once as a distinct count that gives the total
 * for the page. When the filter has no competência, only the current month's data is returned.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command;

import static br.ufsc.bridge.pec.model.transmissao.q4.QDadoRecebidoCompetencia.dadoRecebidoCompetencia;
import static br.ufsc.bridge.pec.model.transmissao.q4.QDadoTransp.dadoTransp;
import static br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude;

import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.MTransmissaoRecebimentoCnesDto;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoCnesDto;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoCnesFiltro;
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.jpa.sql.JPASQLQuery;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class TransmissaoRecebimentoCnesPagingQuery {

    @Autowired
    private JPASQLQueryFactory sqlQueryFactory;

    /**
     * countQuery.fetchOne() is evaluated as an argument before fetchPage runs, so the total is
     * queried first and the page rows second.
     */
    public Page<TransmissaoRecebimentoCnesDto> getPage(TransmissaoRecebimentoCnesFiltro filtro) {

        Select<TransmissaoRecebimentoCnesDto> select = new Select<>(TransmissaoRecebimentoCnesDto.class);
        select.as(dadoTransp.cnesDadoSerializado, MTransmissaoRecebimentoCnesDto.meta.numCnes);
        select.as(unidadeSaude.nome, MTransmissaoRecebimentoCnesDto.meta.estabelecimentoOrigem);
        select.as(dadoRecebidoCompetencia.mes, MTransmissaoRecebimentoCnesDto.meta.mesRecebimento);
        select.as(dadoRecebidoCompetencia.ano, MTransmissaoRecebimentoCnesDto.meta.anoRecebimento);
        // fichasRecebidas counts joined rows in each group, which is the number of records that
        // CNES received in that month.
        select.as(dadoTransp.cnesDadoSerializado.count(), MTransmissaoRecebimentoCnesDto.meta.fichasRecebidas);

        JPASQLQuery<TransmissaoRecebimentoCnesDto> query = createQuery(filtro).select(select);
        // Every non-aggregate column in the select is listed here, as SQL GROUP BY requires.
        query.groupBy(dadoTransp.cnesDadoSerializado, unidadeSaude.nome, dadoRecebidoCompetencia.mes, dadoRecebidoCompetencia.ano);

        // Each CNES and competência pair appears once in the count. For example, CNES "123" with
        // competência id 7 becomes "1237", so the count equals the number of groups without
        // running the grouping.
        JPASQLQuery<Long> countQuery = createQuery(filtro)
                .select(dadoTransp.cnesDadoSerializado.concat(dadoRecebidoCompetencia.id.stringValue()).countDistinct());

        // The sort keys are the DTO aliases the client sends. Sorting by fichasRecebidas orders by
        // the aggregate count itself.
        return SpringQueryWrapper.wrap(query)
                .mapSort(MTransmissaoRecebimentoCnesDto.meta.numCnes.getAlias(), dadoTransp.cnesDadoSerializado)
                .mapSort(MTransmissaoRecebimentoCnesDto.meta.estabelecimentoOrigem.getAlias(), unidadeSaude.nome)
                .mapSort(MTransmissaoRecebimentoCnesDto.meta.fichasRecebidas.getAlias(), dadoTransp.cnesDadoSerializado.count())
                .fetchPage(countQuery.fetchOne(), filtro.getPageParams());
    }

    /**
     * Each call returns a fresh query, so the select and groupBy added for the page do not leak
     * into the count query.
     */
    private JPASQLQuery<?> createQuery(TransmissaoRecebimentoCnesFiltro filtro) {

        // The competência is joined by id column through the SQL-level factory, not through an
        // entity association.
        JPASQLQuery<?> query = sqlQueryFactory.query().from(dadoTransp)
                .leftJoin(unidadeSaude).on(unidadeSaude.cnes.eq(dadoTransp.cnesDadoSerializado))
                .leftJoin(dadoRecebidoCompetencia).on(dadoRecebidoCompetencia.id.eq(dadoTransp.dadoRecebidoCompetenciaId));

        // A null text filter adds no condition, so all CNES values are listed.
        if(filtro.getQuery() != null) {
            query.where(dadoTransp.cnesDadoSerializado.filterBy(filtro.getQuery()));
        }

        // Sem competencia informada, usa o mes corrente
        if(filtro.getCompetencia() != null) {
            // mes is compared with getMonth() plus one, while the else branch uses
            // getMonthValue(), which already runs from 1 to 12.
            query.where(dadoRecebidoCompetencia.mes.eq(filtro.getCompetencia().getMonth() + 1));
            query.where(dadoRecebidoCompetencia.ano.eq(filtro.getCompetencia().getYear()));
        } else {
            // now() is read separately for the month and for the year.
            query.where(dadoRecebidoCompetencia.mes.eq(LocalDateTime.now().getMonthValue()));
            query.where(dadoRecebidoCompetencia.ano.eq(LocalDateTime.now().getYear()));
        }

        return query;
    }

}
