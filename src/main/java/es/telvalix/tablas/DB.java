package es.telvalix.tablas;

/**
 * The type of MainActivity's dbCapitales field. Nothing calls a member of it, so it holds none.
 */
public class DB {
}
