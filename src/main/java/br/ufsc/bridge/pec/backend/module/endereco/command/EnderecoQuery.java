/*
 * Resolves a postal code (CEP) to an address payload. getEnderecoPorCep matches a street's cep8
 * column and fills the street name, street type, initial neighbourhood, municipality and state;
 * getCidadePorCep matches the cep8 stored on the municipality itself and fills only CEP,
 * municipality and state. Both build a Select that maps each expression onto a field of
 * EnderecoQueryPayload, keep only localities of the municipality type and return the first
 * matching row.
 */
package br.ufsc.bridge.pec.backend.module.endereco.command;

import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils;
import br.ufsc.bridge.pec.backend.module.graphql.endereco.model.EnderecoQueryPayload;
import br.ufsc.bridge.pec.backend.module.graphql.endereco.model.MEnderecoQueryPayload;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.TipoLocalidadeDbEnum;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;
import br.ufsc.bridge.pec.model.endereco.q4.QLogradouro;
import br.ufsc.bridge.pec.model.endereco.q4.QTituloPatente;
import br.ufsc.bridge.pec.model.endereco.q4.QUF;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.core.types.dsl.CaseBuilder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EnderecoQuery {

    @Autowired
    private DAO dao;

    public EnderecoQueryPayload getEnderecoPorCep(String cep) {
        Select<EnderecoQueryPayload> select = new Select(EnderecoQueryPayload.class);
        // Builds the display name: when a title is present it is the title name, a space, then the
        // street name, so title "T" and name "N" give "T N"; with no title it is the street name
        // alone.
        final var logradouroCase =
                (new CaseBuilder()
                            .when(QLogradouro.logradouro.tituloPatente().isNotNull())
                            .then(QTituloPatente.tituloPatente.nome
                                    .concat(" ")
                                    .concat(QLogradouro.logradouro.nome)))
                        .otherwise(QLogradouro.logradouro.nome);
        select.as(QLogradouro.logradouro.cep8, MEnderecoQueryPayload.meta.cep);
        select.as(QLocalidade.localidade, MEnderecoQueryPayload.meta.municipio);
        select.as(QUF.uF, MEnderecoQueryPayload.meta.uf);
        // The combined name is passed through ConverterStringUtils.titleCase before it is set on
        // the payload.
        select.as(
                logradouroCase,
                MEnderecoQueryPayload.meta.logradouro,
                nome -> ConverterStringUtils.titleCase((String) nome));
        select.as(
                QLogradouro.logradouro.tipoLogradouro(),
                MEnderecoQueryPayload.meta.tipoLogradouro);
        select.as(
                QLogradouro.logradouro.bairroInicial(),
                MEnderecoQueryPayload.meta.bairro);

        return dao.queryFactory()
                .query()
                .select(select)
                .from(QLogradouro.logradouro)
                .join(QLogradouro.logradouro.bairroInicial())
                .join(QLogradouro.logradouro.bairroInicial().municipio(), QLocalidade.localidade)
                .join(QLocalidade.localidade.uf(), QUF.uF)
                .leftJoin(QLogradouro.logradouro.tituloPatente(), QTituloPatente.tituloPatente)
                .where(QLocalidade.localidade.tipoLocalidadeId.eq(TipoLocalidadeDbEnum.MUNICIPIO.getId()))
                .where(QLogradouro.logradouro.cep8.eq(cep))
                .fetchFirst();
    }

    /**
     * Same shape as the street lookup but reads the CEP from the municipality row, so no street,
     * neighbourhood or title joins are needed.
     */
    public EnderecoQueryPayload getCidadePorCep(String cep) {
        Select<EnderecoQueryPayload> select = new Select(EnderecoQueryPayload.class);

        select.as(QLocalidade.localidade.cep8, MEnderecoQueryPayload.meta.cep);
        select.as(QLocalidade.localidade, MEnderecoQueryPayload.meta.municipio);
        select.as(QUF.uF, MEnderecoQueryPayload.meta.uf);

        return dao.queryFactory()
                .query()
                .select(select)
                .from(QLocalidade.localidade)
                .join(QLocalidade.localidade.uf(), QUF.uF)
                .where(QLocalidade.localidade.tipoLocalidadeId.eq(TipoLocalidadeDbEnum.MUNICIPIO.getId()))
                .where(QLocalidade.localidade.cep8.eq(cep))
                .fetchFirst();
    }
}
