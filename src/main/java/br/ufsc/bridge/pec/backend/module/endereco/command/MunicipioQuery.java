/*
 * Pages municipalities through the SQL query factory, always restricted to localities of the
 * municipality type. Optional filters narrow by name text, state, aldeia link, active status and
 * IBGE code, each added with AND only when its input is set. The active filter runs a separate
 * query first and feeds its ids back into the main query as an IN list; a client sort on "nome"
 * maps to the name filter column.
 */
package br.ufsc.bridge.pec.backend.module.endereco.command;

import br.ufsc.bridge.pec.backend.module.graphql.endereco.model.MunicipiosQueryInput;
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.TipoLocalidadeDbEnum;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;
import br.ufsc.bridge.pec.model.papel.q4.QAdministradorMunicipal;
import br.ufsc.bridge.pec.model.saudeindigena.q4.QRlAldeiaLocalidade;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class MunicipioQuery {

    private final JPASQLQueryFactory sqlQueryFactory;

    public Page<Localidade> execute(MunicipiosQueryInput filtro) {
        final var query = sqlQueryFactory
                .query()
                .select(QLocalidade.localidade)
                .from(QLocalidade.localidade);
        query.where(QLocalidade.localidade.tipoLocalidadeId.eq(TipoLocalidadeDbEnum.MUNICIPIO.getId()));
        if (StringUtils.isNotBlank(filtro.getQuery())) {
            query.where(QLocalidade.localidade.nomeFiltro.filterBy(filtro.getQuery()));
            // Only searches with text get this orderByBestMatch ordering; otherwise no ordering is
            // added here.
            query.orderBy(QLocalidade.localidade.nomeFiltro
                    .orderByBestMatch(filtro.getQuery())
                    .asc());
        }
        if (filtro.getUfId() != null) {
            query.where(QLocalidade.localidade.coUf.eq(filtro.getUfId()));
        }
        if (filtro.getAldeiaId() != null) {
            // Joining the aldeia relation and filtering on its aldeiaId keeps only municipalities
            // linked to that aldeia.
            query.join(QRlAldeiaLocalidade.rlAldeiaLocalidade)
                    .on(QRlAldeiaLocalidade.rlAldeiaLocalidade.municipioId.eq(QLocalidade.localidade.id));
            query.where(QRlAldeiaLocalidade.rlAldeiaLocalidade.aldeiaId.eq(filtro.getAldeiaId()));
        }
        // Only an explicit TRUE applies this filter; null or FALSE lists active and inactive
        // municipalities alike.
        if (Boolean.TRUE.equals(filtro.getAtivo())) {
            // Active municipalities are the localidadeId values of municipal administrator rows
            // with no inactivation date and a non-null authorization.
            final List<Long> localidadesAtivas = sqlQueryFactory
                    .query()
                    .select(QAdministradorMunicipal.administradorMunicipal.localidadeId)
                    .from(QAdministradorMunicipal.administradorMunicipal)
                    .where(QAdministradorMunicipal.administradorMunicipal.dataInativacao.isNull())
                    .where(QAdministradorMunicipal.administradorMunicipal.autorizacao.isNotNull())
                    .fetch();
            query.where(QLocalidade.localidade.id.in(localidadesAtivas));
        }
        if (filtro.getIbge() != null) {
            query.where(QLocalidade.localidade.ibge.eq(filtro.getIbge()));
        }
        return SpringQueryWrapper.wrap(query)
                .mapSort("nome", QLocalidade.localidade.nomeFiltro)
                .fetchPage(filtro.getPageParams());
    }
}
