/*
 * Maps each given CPF to the id of the professional holding it, using a single IN query. Unmatched
 * CPFs are missing from the result, and a CPF shared by two professionals makes Collectors.toMap
 * throw IllegalStateException.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProfissionalByCpfQuery {

  @Autowired
  private DAO dao;

  public Map<String, Long> execute(List<String> keys) {
    return dao.queryFactory()
        .selectFrom(QProfissional.profissional)
        .where(QProfissional.profissional.cpf.in(keys))
        .fetch()
        .stream()
        .collect(Collectors.toMap(Profissional::getCpf, Profissional::getId));
  }
}
