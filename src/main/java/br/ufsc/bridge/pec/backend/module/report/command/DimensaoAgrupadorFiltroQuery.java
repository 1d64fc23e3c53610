/*
 * Returns a page of filter-grouping rows, each loaded together with its professional, team, health
 * unit and CBO. The rows can be narrowed by optional text, team and location criteria. Only one
 * location scope is applied, chosen in this order: the health unit id, then the municipio
 * dimension id, then the caller's municipioId, then the state abbreviation. Each where call adds a
 * condition that QueryDSL joins to the others with AND.
 */
package br.ufsc.bridge.pec.backend.module.report.command;

import br.ufsc.bridge.pec.backend.module.report.model.DimensaoAgrupadorFiltroQueryInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;
import br.ufsc.bridge.pec.model.relatorio.DimensaoAgrupadorFiltro;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoAgrupadorFiltro;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoEquipe;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProfissional;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUf;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUnidadeSaude;

import com.querydsl.jpa.impl.JPAQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class DimensaoAgrupadorFiltroQuery {

    @Autowired
    private DAO dao;

    /**
     * municipioId is compared with Localidade ids, not dimension ids, and siglaUf with the state
     * abbreviation. Both are used only when the filter has neither a health unit id nor a
     * municipio dimension id.
     */
    public Page<DimensaoAgrupadorFiltro> execute(DimensaoAgrupadorFiltroQueryInput filter, Long municipioId, String siglaUf) {
        final JPAQuery<DimensaoAgrupadorFiltro> query = this.dao.queryFactory().selectFrom(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro);

        // These fetch joins load the four associations in the same select. Because they are inner
        // joins, a row missing any of them is dropped. The text filter and the sort mappings below
        // reuse the aliases bound here.
        query.innerJoin(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoProfissional(), QDimensaoProfissional.dimensaoProfissional).fetchJoin();
        query.innerJoin(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoEquipe(), QDimensaoEquipe.dimensaoEquipe).fetchJoin();
        query.innerJoin(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoUnidadeSaude(), QDimensaoUnidadeSaude.dimensaoUnidadeSaude).fetchJoin();
        query.innerJoin(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoCbo(), QDimensaoCbo.dimensaoCbo).fetchJoin();

        // A blank or null query adds nothing; otherwise a row matches when the professional's CNS
        // or name satisfies filterBy.
        if (StringUtils.isNotBlank(filter.getQuery())) {
            query.where(QDimensaoProfissional.dimensaoProfissional.cns.filterBy(filter.getQuery())
                .or(QDimensaoProfissional.dimensaoProfissional.nome.filterBy(filter.getQuery())));

        }

        if (filter.getDimensaoEquipeId() != null) {
            query.where(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoEquipe().id.eq(filter.getDimensaoEquipeId()));
        }

        if (filter.getDimensaoUnidadeSaudeId() != null) {
            query.where(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoUnidadeSaude().id.eq(filter.getDimensaoUnidadeSaudeId()));
        } else if (filter.getDimensaoMunicipioId() != null) {
            query.where(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoMunicipio().id.eq(filter.getDimensaoMunicipioId()));
        } else if (municipioId != null) {
            // Localidade ligada ao municipio da dimensao pelo codigo IBGE
            query.innerJoin(QDimensaoMunicipio.dimensaoMunicipio)
                .on(QDimensaoMunicipio.dimensaoMunicipio.id.eq(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoMunicipio().id));

            // Example: with municipioId 10 and no dimension ids, a row is kept only if its
            // municipio dimension has the same IBGE code as the Localidade whose id is 10.
            query.innerJoin(QLocalidade.localidade)
                .on(QLocalidade.localidade.ibge.eq(QDimensaoMunicipio.dimensaoMunicipio.ibge));

            query.where(QLocalidade.localidade.id.eq(municipioId));
        } else if(siglaUf != null) {
            query.where(QDimensaoEquipe.dimensaoEquipe.id.eq(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoEquipe().id));

            query.innerJoin(QDimensaoMunicipio.dimensaoMunicipio)
                .on(QDimensaoMunicipio.dimensaoMunicipio.id.eq(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoMunicipio().id));

            // The state is reached through the municipio dimension's uf association, so a row is
            // kept when its municipio belongs to the state with that abbreviation.
            query.innerJoin(QDimensaoUf.dimensaoUf)
                .on(QDimensaoUf.dimensaoUf.id.eq(QDimensaoMunicipio.dimensaoMunicipio.uf().id));

            query.where(QDimensaoUf.dimensaoUf.sigla.eq(siglaUf));
        }

        // The sort names nome, equipe and unidade are mapped onto the fetch-joined aliases above,
        // so those joins are needed for the sorting to resolve.
        return SpringQueryWrapper.wrap(query)
            .mapSort("nome", QDimensaoProfissional.dimensaoProfissional.nome)
            .mapSort("equipe", QDimensaoEquipe.dimensaoEquipe.nome)
            .mapSort("unidade", QDimensaoUnidadeSaude.dimensaoUnidadeSaude.nome)
            .fetchPage(filter.getPageParams());
    }

}
