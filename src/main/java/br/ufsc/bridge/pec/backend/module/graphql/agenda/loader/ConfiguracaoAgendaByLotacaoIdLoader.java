/*
 * Loads the weekly agenda configuration of lotações. createQuery builds the shared query: detail
 * rows inner-joined to their configuration header, limited to LOTACAO-type headers for the given
 * ids, and ordered by weekday id and then period id. execute, through loadAgenda, reuses that
 * query with a tuple projection, groups the detail rows by lotação id and turns each group into a
 * dto with ConfiguracaoAgendaHelper.buildAgendaDto; ids with no rows get a dto built from an empty
 * list, so every requested key has a value. executeOne runs the same query for a single id, and
 * filterLotacoesWithAgenda reads only the headers.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader;

import br.ufsc.bridge.pec.backend.module.agenda.helper.ConfiguracaoAgendaHelper;
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.ConfiguracaoAgendaLotacaoDto;
import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgendaDetalhe;
import br.ufsc.bridge.pec.model.agenda.configuracao.TipoConfiguracaoAgendaEnum;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgenda;
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaDetalhe;

import com.querydsl.core.Tuple;
import com.querydsl.jpa.impl.JPAQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoAgendaByLotacaoIdLoader
        implements Loader<Long, ConfiguracaoAgendaLotacaoDto> {

    @Autowired
    private DAO dao;

    @Override
    public Map<Long, ConfiguracaoAgendaLotacaoDto> execute(Set<Long> keys) {
        return loadAgenda(keys);
    }

    /**
     * Filtra as lotações que possuem agenda através do Id da Lotação
     */
    public List<Long> filterLotacoesWithAgenda(Set<Long> lotacoesId){
        // No distinct is applied, so the list holds one entry per matching header row, and ids
        // with no LOTACAO header are left out.
        JPAQuery<Long> lotacaoIdAgendaQuery = dao.queryFactory()
                .select(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada)
                .from(QConfiguracaoAgenda.configuracaoAgenda)
                .where(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.getId()))
                .where(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada.in(lotacoesId));

        return lotacaoIdAgendaQuery.fetch();
    }

    /**
     * Carrega todas as agendas das lotações
     */
    private Map<Long, ConfiguracaoAgendaLotacaoDto> loadAgenda(Set<Long> lotacoesId) {
        // Replacing the projection keeps the joins, filters and ordering of createQuery while also
        // returning the owning lotação id, which is needed for grouping.
        List<Tuple> configuracoesAgendaTupleList = createQuery(lotacoesId)
                .select(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe, QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada)
                .fetch();

        // The rows are appended in query order, so each lotação's list stays sorted by weekday and
        // then period when it reaches buildAgendaDto.
        Map<Long, List<ConfiguracaoAgendaDetalhe>> lotacaoCfgMap = new HashMap<>();
        configuracoesAgendaTupleList
                .forEach(
                        tuple -> {
                            Long idLotacao = tuple.get(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada);
                            ConfiguracaoAgendaDetalhe cfgDetalhe = tuple.get(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe);

                            // The list is created on the first row seen for a lotação, so every
                            // list in the map has at least one detail.
                            lotacaoCfgMap.computeIfAbsent(idLotacao, k -> new ArrayList<>());
                            lotacaoCfgMap.get(idLotacao).add(cfgDetalhe);
                        }
                );

        Map<Long, ConfiguracaoAgendaLotacaoDto> agendaMap = new HashMap<>();

        lotacaoCfgMap
                .forEach(
                        (key, value) -> agendaMap.put(key, new ConfiguracaoAgendaLotacaoDto(key, ConfiguracaoAgendaHelper.buildAgendaDto(value))));

        //Caso exista algum id de lotacao que não possuiu agenda atribuo um cfg vazio
        for(Long id : lotacoesId)
            if(!agendaMap.containsKey(id))
                agendaMap.put(id, new ConfiguracaoAgendaLotacaoDto(id, ConfiguracaoAgendaHelper.buildAgendaDto(Collections.emptyList())));

        return agendaMap;
    }

    /**
     * Carrega a agenda da lotação com seu id
     */
    public ConfiguracaoAgendaLotacaoDto executeOne(Long lotacaoId) {
        // The single id is wrapped in a one-element set to reuse createQuery; with no rows, the
        // result matches the empty-list dto that loadAgenda fills in.
        List<ConfiguracaoAgendaDetalhe> configuracaoAgendaLotacaoList = createQuery(Stream.of(lotacaoId).collect(Collectors.toSet())).fetch();
        return new ConfiguracaoAgendaLotacaoDto(lotacaoId, ConfiguracaoAgendaHelper.buildAgendaDto(configuracaoAgendaLotacaoList));
    }

    /**
     * Cria uma query para carregar as agendas das lotações
     */
    public JPAQuery<ConfiguracaoAgendaDetalhe> createQuery(Set<Long> lotacoesId){
        // The inner join keeps only detail rows that have a configuration header, and the header
        // filters apply to the joined alias.
        JPAQuery<ConfiguracaoAgendaDetalhe> query = dao
                .queryFactory()
                .selectFrom(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe)
                .innerJoin(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.configuracaoAgenda(), QConfiguracaoAgenda.configuracaoAgenda)
                .where(QConfiguracaoAgenda.configuracaoAgenda.coEntidadeConfigurada.in(lotacoesId))
                .where(QConfiguracaoAgenda.configuracaoAgenda.tipoConfiguracaoAgenda().id.eq(TipoConfiguracaoAgendaEnum.LOTACAO.getId()))
                .orderBy(QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.diaSemana().id.asc(),
                        QConfiguracaoAgendaDetalhe.configuracaoAgendaDetalhe.periodo().id.asc());
        return query;
    }

}
