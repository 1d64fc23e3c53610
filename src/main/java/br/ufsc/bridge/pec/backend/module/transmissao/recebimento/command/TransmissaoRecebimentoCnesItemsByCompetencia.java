/*
 * Counts the transport records one CNES received in one competência (year and month), grouped by
 * establishment name and record type. It builds a projection into
 * TransmissaoRecebimentoCnesDetailItem and runs a single JPA query through the DAO's query
 * factory. The result is not paged, so every group comes back in one list.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command;

import static br.ufsc.bridge.pec.model.transmissao.q4.QDadoRecebidoCompetencia.dadoRecebidoCompetencia;
import static br.ufsc.bridge.pec.model.transmissao.q4.QDadoTransp.dadoTransp;
import static br.ufsc.bridge.pec.model.transmissao.q4.QTipoDadoTransporte.tipoDadoTransporte;
import static br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude;

import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.MTransmissaoRecebimentoCnesDetailItem;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoCnesDetailFiltro;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoCnesDetailItem;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.jpa.impl.JPAQuery;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransmissaoRecebimentoCnesItemsByCompetencia {

    @Autowired
    private DAO dao;

    public List<TransmissaoRecebimentoCnesDetailItem> getItemsByCnesCompetencia(TransmissaoRecebimentoCnesDetailFiltro filtro) {

        // The Select maps each selected expression onto a DTO property through the meta aliases,
        // so a renamed property must change here and in the meta class together.
        Select<TransmissaoRecebimentoCnesDetailItem> select = new Select<>(TransmissaoRecebimentoCnesDetailItem.class);
        select.as(tipoDadoTransporte.descricao, MTransmissaoRecebimentoCnesDetailItem.meta.tipoFicha);
        select.as(unidadeSaude.nome, MTransmissaoRecebimentoCnesDetailItem.meta.nomeEstabelecimento);
        // This is the per-group row count: the inner join makes the record type id non-null, so
        // each record in the group adds one.
        select.as(tipoDadoTransporte.id.count(), MTransmissaoRecebimentoCnesDetailItem.meta.quantidade);

        // The left join keeps records whose CNES matches no local unidadeSaude; they fall into a
        // group with a null establishment name instead of being dropped. The inner join to the
        // competência and the year/month filter drop records with no competência.
        JPAQuery<TransmissaoRecebimentoCnesDetailItem> query = dao.queryFactory().select(select).from(dadoTransp)
                .leftJoin(unidadeSaude).on(dadoTransp.cnesDadoSerializado.eq(unidadeSaude.cnes))
                .innerJoin(dadoTransp.dadoRecebidoCompetencia(), dadoRecebidoCompetencia)
                .innerJoin(dadoTransp.tipoDadoTransporte(), tipoDadoTransporte)
                .where(dadoTransp.cnesDadoSerializado.filterBy(filtro.getNumCnes())
                        .and(dadoTransp.dadoRecebidoCompetencia().ano.eq(filtro.getAnoRecebimento()))
                        .and(dadoTransp.dadoRecebidoCompetencia().mes.eq(filtro.getMesRecebimento()))
                )
                .groupBy(unidadeSaude.nome, tipoDadoTransporte.descricao);

        // Grouping by name and description means two units that share a name would merge into one
        // row for each record type.
        return query.fetch();
    }

}
