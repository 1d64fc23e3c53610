/*
 * Pages municipal administrators together with their responsible professional, locality and UF.
 * Rows are filtered by active state and optional text. Request sort names are mapped to columns
 * before SpringQueryWrapper fetches the page described by pageParams.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.command;

import br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model.MunicipioResponsavelFiltroDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;
import br.ufsc.bridge.pec.model.endereco.q4.QUF;
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal;
import br.ufsc.bridge.pec.model.papel.q4.QAdministradorMunicipal;
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel;
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional;

import com.querydsl.jpa.impl.JPAQuery;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class MunicipioResponsavelPagingQuery {
    @Autowired
    private DAO dao;

    public Page<AdministradorMunicipal> execute(MunicipioResponsavelFiltroDto filtro) {

        // AtorPapel is joined on an equal id, so each administrator pairs with the AtorPapel of
        // the same id. That AtorPapel's owner supplies the professional for the name filter and
        // sort.
        JPAQuery<AdministradorMunicipal> query = dao.queryFactory()
                .selectFrom(QAdministradorMunicipal.administradorMunicipal)
                .innerJoin(QAtorPapel.atorPapel)
                .on(QAtorPapel.atorPapel.id.eq(QAdministradorMunicipal.administradorMunicipal.id))
                .innerJoin(QAtorPapel.atorPapel.owner(), QProfissional.profissional)
                .innerJoin(QAdministradorMunicipal.administradorMunicipal.localidade(), QLocalidade.localidade)
                .innerJoin(QLocalidade.localidade.uf(), QUF.uF);

        // Inactive rows are hidden unless mostrarInativos is exactly TRUE, so a null flag behaves
        // like false.
        if(!Boolean.TRUE.equals(filtro.getMostrarInativos())){
            query.where(QAdministradorMunicipal.administradorMunicipal.ativo.isTrue());
        }

        // The same text is tested against the locality name and the professional name, and a row
        // is kept if either matches.
        if (filtro.getQuery() != null) {
            query.where(
                    QLocalidade.localidade.nomeFiltro.filterBy(filtro.getQuery())
                            .or(QProfissional.profissional.nomeFiltro.filterBy(filtro.getQuery()))
            );
        }

        // Sort keys municipio, nomeResponsavel and habilitado map to the locality name,
        // professional name and instalacaoConcluida. dataAdicao and dataInativacao use their own
        // property names as keys. For example, sorting by nomeResponsavel orders by
        // profissional.nomeFiltro.
        return SpringQueryWrapper.wrap(query)
                .mapSort("municipio", QLocalidade.localidade.nomeFiltro)
                .mapSort("nomeResponsavel", QProfissional.profissional.nomeFiltro)
                .mapSort("habilitado", QAdministradorMunicipal.administradorMunicipal.instalacaoConcluida)
                .mapSort(QAdministradorMunicipal.administradorMunicipal.dataAdicao.getMetadata().getName(), QAdministradorMunicipal.administradorMunicipal.dataAdicao)
                .mapSort(QAdministradorMunicipal.administradorMunicipal.dataInativacao.getMetadata().getName(), QAdministradorMunicipal.administradorMunicipal.dataInativacao)
                .fetchPage(filtro.getPageParams());
    }
}
