/*
 * Lists the other Cidadao rows that already hold a given CNS, so a caller can spot a duplicate.
 * Each match is projected into a CidadaoDuplicadoDto with its id, ativo, nome, cpf and cns.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.command;

import br.ufsc.bridge.pec.backend.module.cadsus.model.CidadaoDuplicadoDto;
import br.ufsc.bridge.pec.backend.module.cadsus.model.MCidadaoDuplicadoDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao;
import br.ufsc.bridge.querydsl.selection.Select;

import java.util.List;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class VerificaCnsJaCadastradoQuery {

    private final DAO dao;
      
    public List<CidadaoDuplicadoDto> execute(Long cidadaoId, String cns) {
        // Each as call binds a Cidadao column to the DTO field of the same name; ativo is included
        // because inactive rows are not filtered out.
        Select<CidadaoDuplicadoDto> select = new Select<>(CidadaoDuplicadoDto.class);
        select.as(QCidadao.cidadao.id, MCidadaoDuplicadoDto.meta.id);
        select.as(QCidadao.cidadao.ativo, MCidadaoDuplicadoDto.meta.ativo);
        select.as(QCidadao.cidadao.nome, MCidadaoDuplicadoDto.meta.nome);
        select.as(QCidadao.cidadao.cpf, MCidadaoDuplicadoDto.meta.cpf);
        select.as(QCidadao.cidadao.cns, MCidadaoDuplicadoDto.meta.cns);

        // Excluding cidadaoId stops a citizen from matching its own CNS, so an empty list means no
        // one else uses it.
        return this.dao.queryFactory()
            .select(select)
            .from(QCidadao.cidadao)
            .where(QCidadao.cidadao.cns.eq(cns).and(QCidadao.cidadao.id.ne(cidadaoId)))
            .fetch();
    }

}
