/*
 * Lists the other Cidadao rows that already hold a given CPF, as a duplicate check. Each match is
 * mapped into a CidadaoDuplicadoDto with id, ativo, nome, cns and cpf, so the caller can show who
 * holds the number.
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
public class VerificaCpfJaCadastradoQuery {

    private final DAO dao;
    
    public List<CidadaoDuplicadoDto> execute(Long cidadaoId, String cpf) {
        // The column-to-field mapping matches the CNS query, so both checks return DTOs with the
        // same fields, including inactive citizens.
        Select<CidadaoDuplicadoDto> select = new Select<>(CidadaoDuplicadoDto.class);
        select.as(QCidadao.cidadao.id, MCidadaoDuplicadoDto.meta.id);
        select.as(QCidadao.cidadao.ativo, MCidadaoDuplicadoDto.meta.ativo);
        select.as(QCidadao.cidadao.nome, MCidadaoDuplicadoDto.meta.nome);
        select.as(QCidadao.cidadao.cns, MCidadaoDuplicadoDto.meta.cns);
        select.as(QCidadao.cidadao.cpf, MCidadaoDuplicadoDto.meta.cpf);

        // The id.ne condition leaves out the citizen being checked. A CPF used only by that
        // citizen therefore yields an empty list, while two other holders yield two DTOs.
        return this.dao.queryFactory()
            .query()
            .select(select)
            .from(QCidadao.cidadao)
            .where(QCidadao.cidadao.id.ne(cidadaoId).and(QCidadao.cidadao.cpf.eq(cpf)))
            .fetch();
    }

}
