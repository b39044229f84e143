// Stand-in for the maker's resource-directory client library: the base type of its resource beans.
package hik.common.isms.irdsservice.bean;

public class Resource {
}
