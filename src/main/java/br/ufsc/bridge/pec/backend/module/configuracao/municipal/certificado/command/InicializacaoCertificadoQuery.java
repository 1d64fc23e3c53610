/*
 * Reads every stored certificate configuration and projects it into InicializacaoCertificadoDto
 * objects. execute builds the projection from select and runs one query that inner-joins the
 * configuration to its localidade and that localidade to its UF, so configurations lacking either
 * are left out. The result is an empty list when no rows match.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.command;

import static br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.MInicializacaoCertificadoDto.meta;
import static br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracaoCertificado.configuracaoCertificado;
import static br.ufsc.bridge.pec.model.endereco.q4.QLocalidade.localidade;
import static br.ufsc.bridge.pec.model.endereco.q4.QUF.uF;

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.InicializacaoCertificadoDto;
import br.ufsc.bridge.pec.converter.CypherConverter;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.querydsl.selection.Select;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository
@AllArgsConstructor
public class InicializacaoCertificadoQuery {

    private final DAO dao;

    public List<InicializacaoCertificadoDto> execute() {
        Select<InicializacaoCertificadoDto> select = select();
        return dao.queryFactory()
                .select(select)
                .from(configuracaoCertificado)
                .join(configuracaoCertificado.localidade(), localidade)
                .join(localidade.uf(), uF)
                .fetch();
    }

    /**
     * Each as call binds a column to a meta path; credential columns go through credenciais(), so
     * they land in the nested credentials object rather than on the top-level DTO.
     */
    private Select<InicializacaoCertificadoDto> select() {
        Select<InicializacaoCertificadoDto> select = new Select<>(InicializacaoCertificadoDto.class);
        select.as(configuracaoCertificado.rndsHabilitado, meta.rndsHabilitado);
        select.as(configuracaoCertificado.cadsusHabilitado, meta.cadsusHabilitado);
        select.as(configuracaoCertificado.farmaciaHabilitado, meta.farmaciaHabilitado);
        select.as(configuracaoCertificado.sinanHabilitado, meta.sinanHabilitado);
        select.as(configuracaoCertificado.esusRegulacaoHabilitado, meta.esusRegulacaoHabilitado);
        select.as(configuracaoCertificado.nomeCertificado, meta.credenciais().nomeCertificado);
        // The stored password is passed through CypherConverter's convertToEntityAttribute before
        // being set, so callers receive the converted value rather than the raw column.
        select.as(configuracaoCertificado.senhaCertificado, meta.credenciais().senhaCertificado, CypherConverter.getInstance()::convertToEntityAttribute);
        select.as(localidade.id, meta.credenciais().localidadeId);
        select.as(uF.sigla, meta.credenciais().ufSigla);
        return select;
    }

}
